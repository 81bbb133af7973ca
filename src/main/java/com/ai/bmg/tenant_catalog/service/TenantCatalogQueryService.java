/*
 * Read-only lookups over tenant catalogs and their catalog-tenant links. Each method is a thin
 * wrapper over one call to TenantCatalogRepository, CatalogTenantsRepository or
 * TenantCatalogRepositoryCustom. The three injected repositories are the only state, and no method
 * here saves or deletes anything or calls another method of this class. Every public method runs
 * in a transaction from the class-level @Transactional, and a missing result comes back as null
 * rather than as an exception. Catalogs form a tree through parentCatalogId, and several queries
 * pick out the roots, which are the catalogs whose parent id is null.
 */
package com.ai.bmg.tenant_catalog.service;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.repository.CatalogTenantsRepository;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepository;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepositoryCustom;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class TenantCatalogQueryService {
	@Autowired
	private TenantCatalogRepository tenantCatalogRepository;

	@Autowired
	private CatalogTenantsRepository catalogTenantsRepository;

	@Autowired
	private TenantCatalogRepositoryCustom tenantCatalogRepositoryCustom;

	/**
	 * Spring Data's findById returns an Optional, and an unknown id is unwrapped to null here, so
	 * callers must null-check rather than catch an exception.
	 */
	public TenantCatalog findTenantCatalog(Long tenantCatalogId) throws Exception {
		Optional<TenantCatalog> tenantCatalog = tenantCatalogRepository.findById(tenantCatalogId);
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	public TenantCatalog findBySecTenantId(Long secTenantId) throws Exception {
		// The Optional round-trip only restates the repository result: whatever the finder
		// returns, null included, is handed back unchanged, and the same pattern repeats in the
		// methods below.
		Optional<TenantCatalog> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findBySecTenantId(secTenantId));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}
	/**
	 * The userTenantId argument is used as the sec tenant id, and only a catalog with no parent,
	 * that is a root, can match.
	 */
	public TenantCatalog findBySecTenantIdAndParentCatalogIdIsNull(Long userTenantId) throws Exception {
		Optional<TenantCatalog> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findBySecTenantIdAndParentCatalogIdIsNull(userTenantId));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}


	/**
	 * The id list is forwarded as-is, with no null or empty check here.
	 */
	public List<TenantCatalog> findBySecTenantIdIn(List<Long> secTenantIds) throws Exception {
		Optional<List<TenantCatalog>> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findBySecTenantIdIn(secTenantIds));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	/**
	 * Matches by name among root catalogs only, so a catalog with that name under a parent is not
	 * found here; the next method covers that case by also taking the parent id.
	 */
	public TenantCatalog findByCatalogNameAndParentTenantCatalogIsNull(String catalogName) throws Exception {
		Optional<TenantCatalog> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findByNameAndParentCatalogIdIsNull(catalogName));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	public TenantCatalog findByCatalogNameAndParentTenantCatalog(String name, Long parentTenantCatalogId) throws Exception {
		Optional<TenantCatalog> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findByNameAndParentCatalogId(name, parentTenantCatalogId));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	/**
	 * Matches catalogs whose parentCatalogId equals the given id, so it returns the direct
	 * children of one catalog.
	 */
	public List<TenantCatalog> findByParentTenantCatalogId(Long parentTenantCatalogId) throws Exception {
		Optional<List<TenantCatalog>> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findByParentCatalogId(parentTenantCatalogId));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}


	/**
	 * Despite the method name, this returns the whole TenantCatalog that the custom repository
	 * yields for the given id, not a bare parent id.
	 */
	public TenantCatalog findParentTenantCatalogIdBySql(Long tenantCatalogId) throws Exception {
		Optional<TenantCatalog> tenantCatalog = Optional.ofNullable(tenantCatalogRepositoryCustom.findByTenantCatalogId(tenantCatalogId));
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	/**
	 * Unlike CatalogTenantQueryService.findByTenantId, which always passes "1", here the caller
	 * chooses the data status.
	 */
	public CatalogTenants findByTenantIdAndDataStatus(Long tenantId, String status) throws Exception {
		Optional<CatalogTenants> result = Optional.ofNullable(catalogTenantsRepository.findByTenantIdAndDataStatus(tenantId, status));
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	public List<CatalogTenants> findCatalogTenantsByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus) throws Exception {
		Optional<List<CatalogTenants>> result = Optional.ofNullable(catalogTenantsRepository.findByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus));
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	public List<TenantCatalog> findCatalogTenantsBySecTenantIdAndDataStatus(Long secTenantId, String dataStatus) throws Exception {
		Optional<List<TenantCatalog>> result = Optional.ofNullable(tenantCatalogRepository.findBySecTenantIdAndDataStatus(secTenantId, dataStatus));
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	public TenantCatalog findTenantCatalogByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus) throws Exception {
		Optional<TenantCatalog> result = Optional.ofNullable(tenantCatalogRepository.findByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus));
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	/**
	 * Collects the catalog-tenant links of several catalogs in one call, with no data status
	 * filter.
	 */
	public List<CatalogTenants> findByTenantCatalogIdIn(List<Long> tenantCatalogIds) throws Exception {
		Optional<List<CatalogTenants>> catalogTenants = Optional.ofNullable(catalogTenantsRepository.findByTenantCatalogIdIn(tenantCatalogIds));
		if (catalogTenants.isPresent()) {
			return catalogTenants.get();
		}
		return null;
	}

	/**
	 * Lists every catalog whose parentCatalogId is null, that is, the top of each catalog tree.
	 */
	public List<TenantCatalog> findByParentTenantCatalogIsNull() throws Exception {
		Optional<List<TenantCatalog>> tenantCatalog = Optional.ofNullable(tenantCatalogRepository.findByParentCatalogIdIsNull());
		if (tenantCatalog.isPresent()) {
			return tenantCatalog.get();
		}
		return null;
	}

	/**
	 * 根据 userId 查询 TC 的id
	 */
	public Long findCatalogTenantIdByUserId(String userId) throws Exception {
		// The custom repository result is passed back directly, without the Optional wrapping used
		// by the other methods.
		return tenantCatalogRepositoryCustom.findCatalogTenantIdByUserId(userId);
    }
    /**
	 * 根据 tenantIds 查询 场景Id
	 */
	public List<Map> findScenarioIdByTenantIds(String tenantIds) throws Exception {
    	// tenantIds is a single String rather than a list, so how several ids are packed into it
    	// is agreed between the caller and the custom query.
    	Optional<List<Map>> result = Optional.ofNullable(tenantCatalogRepositoryCustom.findScenarioIdByTenantIds(tenantIds));
    	if (result.isPresent()) {
			return result.get();
		}
		return null;
    }
}
