/*
 * Runs the catalog services end to end on one Spring context. It builds a root catalog and a child
 * under it, files a tenant in the child, prints what the query services return, then deletes the
 * entry and the root. Catalog ids come from the database, so each new catalog is read back by name
 * before its id is used. The two SQL lookups need sec_user and scenario rows, which are inserted
 * through JdbcTemplate before those queries run.
 */
package com.ai.bmg.tenant_catalog;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.service.CatalogTenantQueryService;
import com.ai.bmg.tenant_catalog.service.TenantCatalogQueryService;
import com.ai.bmg.tenant_catalog.service.TenantCatalogService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.boot.Banner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** A caller of the library: starts the services on in-memory H2 and uses each of them once. */
@SpringBootApplication
public class TenantCatalogExample {
	public static void main(String[] args) throws Exception {
		// Try-with-resources closes the context, and with it the in-memory database, when the run
		// ends.
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(TenantCatalogExample.class)
				.bannerMode(Banner.Mode.OFF).properties("logging.level.root=warn").run(args)) {
			TenantCatalogService catalogs = context.getBean(TenantCatalogService.class);
			TenantCatalogQueryService queries = context.getBean(TenantCatalogQueryService.class);
			CatalogTenantQueryService tenants = context.getBean(CatalogTenantQueryService.class);

			catalogs.createTenantCatalog(null, "Retail", "RT", "shop");
			TenantCatalog root = queries.findByCatalogNameAndParentTenantCatalogIsNull("Retail");
			// The sec_user row for alice inserted below joins on tenant 500, so her lookup returns
			// this root's id.
			root.setSecTenantId(500L);
			root.setDataStatus("1");
			catalogs.saveTenantCatalog(root);
			catalogs.createTenantCatalog(root.getTenantCatalogId(), "Stores", "ST", "store");
			TenantCatalog child = queries.findByCatalogNameAndParentTenantCatalog("Stores", root.getTenantCatalogId());
			CatalogTenants entry = new CatalogTenants();
			entry.setTenantId(501L);
			entry.setDataStatus("1");
			catalogs.addCatalogTenant(child.getTenantCatalogId(), entry);

			System.out.println("roots: " + names(queries.findByParentTenantCatalogIsNull()));
			System.out.println("children of Retail: " + names(queries.findByParentTenantCatalogId(root.getTenantCatalogId())));
			System.out.println("parent of Stores by SQL: " + queries.findParentTenantCatalogIdBySql(child.getTenantCatalogId()).getName());
			// Finds the entry filed above under tenant 501, whose status was set to "1".
			CatalogTenants active = tenants.findByTenantId(501L);
			System.out.println("tenant 501 is active in catalog " + active.getTenantCatalogId());

			JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
			jdbc.update("insert into sec_user (user_id, tenant_id) values (?, ?)", "alice", 500L);
			jdbc.update("insert into scenario (scenario_id, tenant_id) values (?, ?), (?, ?), (?, ?)", 1, 501, 2, 502, 3, 503);
			System.out.println("catalog of user alice: " + queries.findCatalogTenantIdByUserId("alice"));
			// The ids go in as one comma-separated string, so scenario 3 of tenant 503 is left
			// out.
			System.out.println("scenarios of tenants 501,502: " + queries.findScenarioIdByTenantIds("501,502"));

			catalogs.deleteCatalogTenants(child.getTenantCatalogId(), active.getCatalogTenantsId());
			// Deleting the root also removes Stores beneath it, so Retail no longer appears among
			// the roots.
			catalogs.deleteTenantCatalog(root.getTenantCatalogId());
			System.out.println("roots after delete: " + names(queries.findByParentTenantCatalogIsNull()));
		}
	}

	private static List<String> names(List<TenantCatalog> catalogs) {
		return catalogs.stream().map(TenantCatalog::getName).collect(Collectors.toList());
	}
}
