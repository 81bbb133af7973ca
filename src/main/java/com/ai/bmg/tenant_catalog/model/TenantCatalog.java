/*
 * JPA entity for one node of a catalog tree: a root has a null parentCatalogId, and the node owns
 * the tenant entries filed under it.
 */
package com.ai.bmg.tenant_catalog.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TenantCatalog {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long tenantCatalogId;

	private Long parentCatalogId;

	private String name;

	private String code;

	private String icon;

	private Long secTenantId;

	private String dataStatus;

	/**
	 * Read-only list of the catalogs whose parentCatalogId names this one, so a catalog is moved
	 * by setting parentCatalogId.
	 */
	@OneToMany
	@JoinColumn(name = "parentCatalogId", insertable = false, updatable = false)
	private List<TenantCatalog> children = new ArrayList<>();

	/**
	 * Saving or deleting the catalog also saves or deletes its entries, and an entry dropped from
	 * this list is deleted.
	 */
	@OneToMany(mappedBy = "tenantCatalog", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<CatalogTenants> catalogTenants = new ArrayList<>();
}
