/*
 * Writes to the catalog tree: creates catalogs, attaches and removes catalog-tenant links through
 * the owning catalog, saves either entity directly, and deletes a catalog together with everything
 * below it. Link changes first load the owning TenantCatalog, throw
 * BusinessObjectNotFoundException if it is missing, edit its members through ModelMemberUtil, and
 * then save the owner. The recursive calls of a subtree deletion run inside the outer call's
 * transaction.
 */
package com.ai.bmg.tenant_catalog.service;

import com.ai.abc.exception.BaseException;
import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.abc.util.ModelMemberUtil;
import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.repository.CatalogTenantsRepository;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class TenantCatalogService {
	@Autowired
	private TenantCatalogRepository tenantCatalogRepository;

	@Autowired
	private CatalogTenantsRepository catalogTenantsRepository;

	public void createTenantCatalog(Long parentTenantCatalogId, String name, String code, String icon)
			throws BaseException {
		TenantCatalog tenantCatalog = new TenantCatalog();

		// Only a positive parent id is stored. Null, 0 or a negative value leaves parentCatalogId
		// unset and makes the new catalog a root: for example, 0 creates a top-level catalog,
		// while 7 creates a child of catalog 7. The parent's existence is not checked.
		if (null != parentTenantCatalogId && parentTenantCatalogId > 0) {
			tenantCatalog.setParentCatalogId(parentTenantCatalogId);
		}
		tenantCatalog.setName(name);
		tenantCatalog.setCode(code);
		tenantCatalog.setIcon(icon);
		tenantCatalogRepository.save(tenantCatalog);

	}

	public void addCatalogTenant(Long tenantCatalogId, CatalogTenants catalogTenants) throws Exception {
		Optional<TenantCatalog> mainObjOptional = tenantCatalogRepository.findById(tenantCatalogId);
		if (!mainObjOptional.isPresent()) {
			throw new BusinessObjectNotFoundException(TenantCatalog.class.getName(), String.valueOf(tenantCatalogId));
		}

		TenantCatalog mainObj = mainObjOptional.get();
		// The back-reference to the owning catalog is set before the member is handed to
		// createMember.
		catalogTenants.setTenantCatalog(mainObj);
		ModelMemberUtil.createMember(mainObj,
				"com.ai.bmg.tenant_catalog.model.CatalogTenants", catalogTenants);
		// Only the owning catalog is saved here, not catalogTenants directly.
		tenantCatalogRepository.save(mainObj);

	}

	public TenantCatalog saveTenantCatalog(TenantCatalog tenantCatalog) throws Exception {
		tenantCatalogRepository.save(tenantCatalog);

		// Returns the same object that was passed in, whereas saveCatalogTenants returns the
		// instance that save hands back.
		return tenantCatalog;
	}

	public CatalogTenants saveCatalogTenants(CatalogTenants catalogTenants) throws Exception {
		catalogTenants = catalogTenantsRepository.save(catalogTenants);

		return catalogTenants;
	}

	public void deleteTenantCatalog(Long tenantCatalogId) throws Exception {
		Optional<TenantCatalog> mainObjOptional = tenantCatalogRepository.findById(tenantCatalogId);
		if (!mainObjOptional.isPresent()) {
			throw new BusinessObjectNotFoundException(TenantCatalog.class.getName(), String.valueOf(tenantCatalogId));
		}

		TenantCatalog mainObj = mainObjOptional.get();
		/**
		 * 删除子节点
		 */
		List<TenantCatalog> children = mainObj.getChildren();
		// Children are deleted depth-first before their parent row. For A with child B and
		// grandchild C, the order is C, B, A. Each recursive call reloads the child by id and
		// throws if the child is missing.
		if (null != children && !children.isEmpty()) {
			for (TenantCatalog child : children) {
				deleteTenantCatalog(child.getTenantCatalogId());
			}
		}

		tenantCatalogRepository.deleteById(tenantCatalogId);

	}

	public void deleteCatalogTenants(Long tenantCatalogId, Long catalogTenantsId) throws Exception {
		Optional<TenantCatalog> mainObjOptional = tenantCatalogRepository.findById(tenantCatalogId);
		if (!mainObjOptional.isPresent()) {
			throw new BusinessObjectNotFoundException(TenantCatalog.class.getName(), String.valueOf(tenantCatalogId));
		}

		TenantCatalog mainObj = mainObjOptional.get();
		// deleteMember is given the member class name, its id field name and the id value, and its
		// result is cast back to TenantCatalog before the save.
		mainObj = (TenantCatalog) ModelMemberUtil.deleteMember(mainObj,
				"com.ai.bmg.tenant_catalog.model.CatalogTenants", "catalogTenantsId", catalogTenantsId);
		tenantCatalogRepository.save(mainObj);

	}

}
