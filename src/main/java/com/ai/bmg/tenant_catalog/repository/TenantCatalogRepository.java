/*
 * Spring Data finders for catalogs, derived from method names over secTenantId, name,
 * parentCatalogId and dataStatus.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.TenantCatalog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TenantCatalogRepository extends JpaRepository<TenantCatalog, Long> {
	/**
	 * Single-result finders return null when nothing matches and throw when more than one row
	 * does, so these keys are expected to be unique.
	 */
	TenantCatalog findBySecTenantId(Long secTenantId);

	TenantCatalog findBySecTenantIdAndParentCatalogIdIsNull(Long secTenantId);

	List<TenantCatalog> findBySecTenantIdIn(List<Long> secTenantIds);

	TenantCatalog findByNameAndParentCatalogIdIsNull(String name);

	TenantCatalog findByNameAndParentCatalogId(String name, Long parentCatalogId);

	List<TenantCatalog> findByParentCatalogId(Long parentCatalogId);

	List<TenantCatalog> findByParentCatalogIdIsNull();

	List<TenantCatalog> findBySecTenantIdAndDataStatus(Long secTenantId, String dataStatus);

	TenantCatalog findByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus);
}
