/*
 * Integration tests for the catalog services against the shared Spring context and database. Each
 * write and query is checked through the services, the repository or direct JDBC. Helpers create a
 * catalog, set its tenant and status, or file a tenant entry, then read the result back. Rows
 * outlive the tests that write them, so the class-level cleanup after each test is what keeps the
 * tests apart.
 */
package com.ai.bmg.tenant_catalog.service;

import static org.junit.jupiter.api.Assertions.*;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepository;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.transaction.annotation.Transactional;

/**
 * The entries table is cleared first, so no entry still points at a catalog being deleted. The
 * sec_user and scenario rows come from direct inserts.
 */
@SpringBootTest
@Sql(statements = { "delete from catalog_tenants", "delete from tenant_catalog", "delete from sec_user",
		"delete from scenario" }, executionPhase = Sql.ExecutionPhase.AFTER_TEST_METHOD)
class TenantCatalogServicesTest {
	@Autowired
	private TenantCatalogService catalogs;
	@Autowired
	private TenantCatalogQueryService queries;
	@Autowired
	private CatalogTenantQueryService tenants;
	@Autowired
	private TenantCatalogRepository repository;
	@Autowired
	private JdbcTemplate jdbc;

	// createTenantCatalog gives nothing back to use, so the row is found by name. Names must
	// therefore be unique within a test, and get throws if no row was made.
	private TenantCatalog create(Long parentId, String name) throws Exception {
		catalogs.createTenantCatalog(parentId, name, name + "-code", name + "-icon");
		return repository.findAll().stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	private TenantCatalog save(TenantCatalog catalog, Long secTenantId, String dataStatus) throws Exception {
		catalog.setSecTenantId(secTenantId);
		catalog.setDataStatus(dataStatus);
		return catalogs.saveTenantCatalog(catalog);
	}

	// The read-back uses a single-result finder, so each pair of tenant id and status may be filed
	// only once per test.
	private CatalogTenants file(TenantCatalog catalog, long tenantId, String dataStatus) throws Exception {
		CatalogTenants entry = new CatalogTenants();
		entry.setTenantId(tenantId);
		entry.setDataStatus(dataStatus);
		catalogs.addCatalogTenant(catalog.getTenantCatalogId(), entry);
		return queries.findByTenantIdAndDataStatus(tenantId, dataStatus);
	}

	private static Set<String> names(List<TenantCatalog> catalogs) {
		return catalogs.stream().map(TenantCatalog::getName).collect(Collectors.toSet());
	}

	// Parent ids null, 0 and -1 all give roots; only a positive id, here the id of p, is stored as
	// the parent.
	@Test
	void createMakesARootUnlessTheParentIdIsPositive() throws Exception {
		assertNull(create(null, "a").getParentCatalogId());
		assertNull(create(0L, "b").getParentCatalogId());
		assertNull(create(-1L, "c").getParentCatalogId());
		Long parentId = create(null, "p").getTenantCatalogId();
		TenantCatalog child = create(parentId, "d");
		assertEquals(parentId, child.getParentCatalogId());
		assertEquals("d-code", child.getCode());
		assertEquals("d-icon", child.getIcon());
	}

	@Test
	void saveTenantCatalogKeepsAChangedField() throws Exception {
		TenantCatalog catalog = create(null, "a");
		catalog.setName("renamed");
		catalogs.saveTenantCatalog(catalog);
		assertEquals("renamed", queries.findTenantCatalog(catalog.getTenantCatalogId()).getName());
	}

	@Test
	void addCatalogTenantFilesTheTenantOrThrowsForAnUnknownCatalog() throws Exception {
		TenantCatalog catalog = create(null, "a");
		assertEquals(catalog.getTenantCatalogId(), file(catalog, 501, "1").getTenantCatalogId());
		assertThrows(BusinessObjectNotFoundException.class, () -> catalogs.addCatalogTenant(-5L, new CatalogTenants()));
	}

	@Test
	void saveCatalogTenantsKeepsAChangedStatus() throws Exception {
		CatalogTenants entry = file(create(null, "a"), 501, "1");
		entry.setDataStatus("0");
		catalogs.saveCatalogTenants(entry);
		// The entry is found under status "0" with its old id, so the save updated the row rather
		// than adding one.
		assertEquals(entry.getCatalogTenantsId(), queries.findByTenantIdAndDataStatus(501L, "0").getCatalogTenantsId());
	}

	@Test
	void deleteCatalogTenantsRemovesOnlyThatEntry() throws Exception {
		TenantCatalog catalog = create(null, "a");
		CatalogTenants gone = file(catalog, 501, "1");
		file(catalog, 502, "1");
		catalogs.deleteCatalogTenants(catalog.getTenantCatalogId(), gone.getCatalogTenantsId());
		List<CatalogTenants> left = queries.findCatalogTenantsByTenantCatalogIdAndDataStatus(catalog.getTenantCatalogId(), "1");
		// Of tenants 501 and 502 filed in the same catalog, only 502 remains.
		assertEquals(List.of(502L), left.stream().map(CatalogTenants::getTenantId).collect(Collectors.toList()));
	}

	@Test
	void deleteTenantCatalogDeletesTheSubtreeAndItsEntriesOrThrowsForAnUnknownId() throws Exception {
		TenantCatalog root = create(null, "root");
		TenantCatalog child = create(root.getTenantCatalogId(), "child");
		// Builds a tree of root, child and grandchild, with tenant 501 on the grandchild; the
		// separate root "other" holds 502 and must survive.
		file(create(child.getTenantCatalogId(), "grandchild"), 501, "1");
		file(create(null, "other"), 502, "1");
		catalogs.deleteTenantCatalog(root.getTenantCatalogId());
		assertEquals(Set.of("other"), names(repository.findAll()));
		assertNull(queries.findByTenantIdAndDataStatus(501L, "1"));
		assertEquals(502L, queries.findByTenantIdAndDataStatus(502L, "1").getTenantId());
		// Once the root is deleted its id is unknown, so a second delete throws.
		assertThrows(BusinessObjectNotFoundException.class, () -> catalogs.deleteTenantCatalog(root.getTenantCatalogId()));
	}

	@Test
	void findCatalogs() throws Exception {
		// Catalog "root" gets tenant 500 and status "1", "child" under it gets 600 and "0", and
		// "other" gets 700 and "1".
		Long rootId = save(create(null, "root"), 500L, "1").getTenantCatalogId();
		Long childId = save(create(rootId, "child"), 600L, "0").getTenantCatalogId();
		save(create(null, "other"), 700L, "1");
		assertNull(queries.findTenantCatalog(-1L));
		assertEquals("child", queries.findBySecTenantId(600L).getName());
		assertEquals("root", queries.findBySecTenantIdAndParentCatalogIdIsNull(500L).getName());
		// Null, because tenant 600's catalog, child, has a parent.
		assertNull(queries.findBySecTenantIdAndParentCatalogIdIsNull(600L));
		assertEquals(Set.of("root", "other"), names(queries.findBySecTenantIdIn(List.of(500L, 700L))));
		assertNull(queries.findByCatalogNameAndParentTenantCatalogIsNull("child"));
		assertEquals(childId, queries.findByCatalogNameAndParentTenantCatalog("child", rootId).getTenantCatalogId());
		assertEquals(Set.of("child"), names(queries.findByParentTenantCatalogId(rootId)));
		assertEquals(Set.of("root", "other"), names(queries.findByParentTenantCatalogIsNull()));
		assertEquals(Set.of("child"), names(queries.findCatalogTenantsBySecTenantIdAndDataStatus(600L, "0")));
		assertEquals("root", queries.findTenantCatalogByTenantCatalogIdAndDataStatus(rootId, "1").getName());
		// Root's status is "1", so asking for "0" finds nothing.
		assertNull(queries.findTenantCatalogByTenantCatalogIdAndDataStatus(rootId, "0"));
	}

	// @Transactional runs the test in one transaction that is rolled back at the end. The native
	// parent query must still see child moved from first to second before any commit.
	@Test
	@Transactional
	void findParentBySqlSeesTheTransactionsOwnChanges() throws Exception {
		TenantCatalog first = create(null, "first");
		TenantCatalog second = create(null, "second");
		TenantCatalog child = create(first.getTenantCatalogId(), "child");
		child.setParentCatalogId(second.getTenantCatalogId());
		catalogs.saveTenantCatalog(child);
		assertEquals("second", queries.findParentTenantCatalogIdBySql(child.getTenantCatalogId()).getName());
		// first is a root, so it has no parent row.
		assertNull(queries.findParentTenantCatalogIdBySql(first.getTenantCatalogId()));
	}

	@Test
	void findCatalogTenants() throws Exception {
		TenantCatalog a = create(null, "a");
		TenantCatalog b = create(null, "b");
		// Catalog a holds 501 with status "1", b holds 502 with "0", and c holds 503 with "1".
		file(a, 501, "1");
		file(b, 502, "0");
		file(create(null, "c"), 503, "1");
		assertEquals(a.getTenantCatalogId(), queries.findByTenantIdAndDataStatus(501L, "1").getTenantCatalogId());
		// Empty, because b's only entry has status "0".
		assertTrue(queries.findCatalogTenantsByTenantCatalogIdAndDataStatus(b.getTenantCatalogId(), "1").isEmpty());
		List<CatalogTenants> inAB = queries.findByTenantCatalogIdIn(List.of(a.getTenantCatalogId(), b.getTenantCatalogId()));
		// Tenant 503 is filed in c, which is outside the listed ids.
		assertEquals(Set.of(501L, 502L), inAB.stream().map(CatalogTenants::getTenantId).collect(Collectors.toSet()));
		assertEquals(501L, tenants.findByTenantId(501L).getTenantId());
		// Tenant 502's only entry has status "0", and findByTenantId returns nothing for it, while
		// 501's entry with status "1" is found.
		assertNull(tenants.findByTenantId(502L));
	}

	@Test
	void findCatalogTenantIdByUserIdGivesTheRootOfTheUsersTenant() throws Exception {
		TenantCatalog root = save(create(null, "root"), 500L, "1");
		// Root and child share tenant 500, yet only the root's id comes back, because the query
		// requires a null parent.
		save(create(root.getTenantCatalogId(), "child"), 500L, "1");
		jdbc.update("insert into sec_user (user_id, tenant_id) values ('alice', 500), ('bob', 900)");
		assertEquals(root.getTenantCatalogId(), queries.findCatalogTenantIdByUserId("alice"));
		// Bob's tenant 900 has no catalog.
		assertNull(queries.findCatalogTenantIdByUserId("bob"));
	}

	@Test
	void findScenarioIdByTenantIdsLeavesOtherTenantsOut() throws Exception {
		jdbc.update("insert into scenario (scenario_id, tenant_id) values (1, 501), (2, 502), (3, 503)");
		// Tenant 503 is excluded, values compare as Long 501L and 1L, and the Set ignores row
		// order.
		assertEquals(Set.of(Map.of("tenantId", 501L, "scenarioId", 1L), Map.of("tenantId", 502L, "scenarioId", 2L)),
				Set.copyOf(queries.findScenarioIdByTenantIds("501,502")));
	}
}
