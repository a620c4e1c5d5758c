/*
 * Passes dynamic-table requests straight to the static methods of DynaTablesDAO with the same
 * RequestDTO: reading a table or one row, adding, updating or deleting a row, and running a CQL
 * statement. It keeps no state and adds no checks, and exceptions from the DAO reach the caller
 * unchanged.
 */
package com.quarotix.premediation.api.services;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.services.dao.DynaTablesDAO;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class DynaTablesService {

	public String getDynTable(RequestDTO requestDTO) throws Exception {
		return DynaTablesDAO.getDynTable(requestDTO);
	}
	
	public String getDynTableRow(RequestDTO requestDTO) throws Exception {
		return DynaTablesDAO.getDynTableRow(requestDTO);
	}
	
	public void updateDynTableRow(RequestDTO requestDTO) throws Exception{
		DynaTablesDAO.updateDynTableRow(requestDTO);
	}
	
	public void addDynTableRow(RequestDTO requestDTO) throws Exception{
		DynaTablesDAO.addDynTableRow(requestDTO);
	}
	
	public void deleteDynTableRow(RequestDTO requestDTO) throws Exception{
		DynaTablesDAO.deleteDynTableRow(requestDTO);
	}
	
	public String executeCQL(RequestDTO requestDTO) throws Exception{
		return DynaTablesDAO.executeCQL(requestDTO);
	}
	
}
