/*
 * Spring Data finders for catalog entries, derived from method names. findByTenantIdAndDataStatus
 * returns null when nothing matches and throws when several rows match.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CatalogTenantsRepository extends JpaRepository<CatalogTenants, Long> {
	CatalogTenants findByTenantIdAndDataStatus(Long tenantId, String dataStatus);

	List<CatalogTenants> findByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus);

	List<CatalogTenants> findByTenantCatalogIdIn(List<Long> tenantCatalogIds);
}
