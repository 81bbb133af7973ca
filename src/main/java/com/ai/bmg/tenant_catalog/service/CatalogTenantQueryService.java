/*
 * Looks up the CatalogTenants record for a tenant. The one repository call always filters on the
 * literal data status "1", and the method runs inside a transaction.
 */
package com.ai.bmg.tenant_catalog.service;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.repository.CatalogTenantsRepository;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CatalogTenantQueryService {
    @Autowired
    private CatalogTenantsRepository catalogTenantsRepository;
    
    public CatalogTenants findByTenantId(Long tenantId) throws Exception {
		return catalogTenantsRepository.findByTenantIdAndDataStatus(tenantId,"1");
	}
	
}
