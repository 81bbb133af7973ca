/*
 * Implements the lookups with native SQL through the injected EntityManager, turning an empty
 * result into null rather than an exception.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.TenantCatalog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.LongType;
import org.springframework.stereotype.Repository;

@Repository
public class TenantCatalogRepositoryCustomImpl implements TenantCatalogRepositoryCustom {
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public TenantCatalog findByTenantCatalogId(Long tenantCatalogId) {
		// Self-join in which c is the given catalog and p its parent, so a root or an unknown id
		// yields no row and null.
		List<TenantCatalog> parents = entityManager.createNativeQuery("select p.* from tenant_catalog p"
				+ " join tenant_catalog c on c.parent_catalog_id = p.tenant_catalog_id where c.tenant_catalog_id = ?1",
				TenantCatalog.class).setParameter(1, tenantCatalogId).getResultList();
		return parents.isEmpty() ? null : parents.get(0);
	}

	@Override
	public Long findCatalogTenantIdByUserId(String userId) {
		// Only a root catalog whose sec_tenant_id equals the user's tenant_id counts. The column
		// arrives as some Number, so longValue gives a Long.
		List<Number> ids = entityManager.createNativeQuery("select c.tenant_catalog_id from tenant_catalog c"
				+ " join sec_user u on c.sec_tenant_id = u.tenant_id where u.user_id = ?1 and c.parent_catalog_id is null")
				.setParameter(1, userId).getResultList();
		return ids.isEmpty() ? null : ids.get(0).longValue();
	}

	@Override
	public List<Map> findScenarioIdByTenantIds(String tenantIds) {
		// For "501, 502" this gives [501, 502]; an empty or non-numeric part throws
		// NumberFormatException.
		List<Long> ids = Arrays.stream(tenantIds.split(",")).map(String::trim).map(Long::valueOf)
				.collect(Collectors.toList());
		// The quoted aliases keep their case as map keys, and addScalar makes both values Long,
		// for example {tenantId=501, scenarioId=1}.
		return entityManager.createNativeQuery("select tenant_id as \"tenantId\", scenario_id as \"scenarioId\""
				+ " from scenario where tenant_id in (?1)").setParameter(1, ids)
				.unwrap(NativeQuery.class).addScalar("tenantId", LongType.INSTANCE)
				.addScalar("scenarioId", LongType.INSTANCE).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).getResultList();
	}
}
