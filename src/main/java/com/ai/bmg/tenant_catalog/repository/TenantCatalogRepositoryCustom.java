/*
 * Three lookups written in native SQL: a catalog's parent, a user's root catalog, and the scenario
 * rows of listed tenants.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.TenantCatalog;

import java.util.List;
import java.util.Map;

public interface TenantCatalogRepositoryCustom {
	TenantCatalog findByTenantCatalogId(Long tenantCatalogId);

	Long findCatalogTenantIdByUserId(String userId);

	List<Map> findScenarioIdByTenantIds(String tenantIds);
}
