/*
 * JPA entity that files one tenant id, with a data status, under one tenant catalog.
 */
package com.ai.bmg.tenant_catalog.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CatalogTenants {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long catalogTenantsId;

	@ManyToOne
	@JoinColumn(name = "tenant_catalog_id")
	private TenantCatalog tenantCatalog;

	/**
	 * Read-only copy of the join column: it is filled on load, and the link itself is written only
	 * through tenantCatalog.
	 */
	@Column(name = "tenant_catalog_id", insertable = false, updatable = false)
	private Long tenantCatalogId;

	private Long tenantId;

	private String dataStatus;
}
