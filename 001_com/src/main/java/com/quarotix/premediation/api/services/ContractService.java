/*
 * Validates and writes contracts and their delivery points (PDL) in Cassandra tables, through the
 * shared session from CassandraConnection. subscribeNewClient checks the input fields, rejects an
 * existing contract id or any still-active contract on the same PDL, then inserts the contract and
 * adds the PDL row if missing. updateBillingCycle checks fields, confirms the contract and PDL
 * exist and point at each other, then rewrites billing_cycle unless the contract has ended. Field
 * errors throw RuntimeException and lookup or state conflicts throw NullPointerException carrying
 * the message; either stops the sequence before any write.
 */
package com.quarotix.premediation.api.services;

import com.datastax.driver.core.LocalDate;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Clause;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.google.common.base.Strings;
import com.quarotix.premediation.api.dto.ContratDto;
import com.quarotix.premediation.api.tools.CassandraConnection;
import com.quarotix.premediation.api.tools.Constants;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class ContractService {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * The checks run in this order so that every rejection happens before createNewContract writes
	 * anything; checkContratIsActif relies on the start date already being confirmed non-null.
	 */
	public void subscribeNewClient(ContratDto contratDto) {
		logger.log(Level.INFO, "{0} Creating new contract {0}", Strings.repeat("=", 10));
		requiredFieldsForCreatingContrat(contratDto);
		contractAlreadyExist(contratDto.getContractId());
		checkContratIsActif(contratDto);
		createNewContract(contratDto);
	}

	/**
	 * The order matters: isContractIdExist must run before isContractAssociatedWithThisPdl, which
	 * reads the pdl column of the looked-up row without checking it for null.
	 */
	public void updateBillingCycle(ContratDto contrat) {
		logger.log(Level.INFO, "{0} api call : update billing cycle {0}", Strings.repeat("=", 10));
		// required fields
		requiredFieldsForUpdatingContrat(contrat);
		// check if id contract exist
		isContractIdExist(contrat.getContractId());
		// check if PDL exist
		isPdlExist(contrat);
		// vérifier que le contrat reçu est associé au pdl reçu
		isContractAssociatedWithThisPdl(contrat.getContractId(), contrat.getPdl());
		// vérifier que le PDL reçu est associé au contrat reçu
		isPdlAssociatedWithThisContract(contrat);
		// updateBillingCycle
		updateBillingCycleIfContractExist(contrat);
	}

	/**
	 * Filters on both pdl and contrat_id with ALLOW FILTERING and takes the first matching row;
	 * only its end_date is used, to decide in createUpdateQuery whether the contract is still
	 * running.
	 */
	private void updateBillingCycleIfContractExist(ContratDto contract) {
		logger.log(Level.INFO, "Checking couple contract {0}/pdl {1} exist", new Object[] { contract.getContractId(), contract.getPdl() });
		Session session = CassandraConnection.getInstance().getSession();
		
		Select select = QueryBuilder
				.select("pdl", "contrat_id", "end_date")
				.from("engie", "contrat");		
		Clause pdlIdEqual = QueryBuilder.eq("pdl", contract.getPdl());
		Clause contractIdEqual = QueryBuilder.eq("contrat_id", contract.getContractId());
		select = select.where(pdlIdEqual).and(contractIdEqual).allowFiltering();
		Row contractToBeUpdated = session.execute(select).one();
		createUpdateQuery(contract, contractToBeUpdated.getTimestamp("end_date"));
	}

	private void createUpdateQuery(ContratDto contract, Date endDate) {
		// The reference day is the creation date sent in the request, or the current time when
		// none was given.
		Date dateCreation = Optional.ofNullable(contract.getDateCreation()).orElse(new Date());
		LocalDate currentStartDate = LocalDate.fromMillisSinceEpoch(dateCreation.getTime());
		// A null end date means an open contract and is accepted; otherwise the end day must be on
		// or after the reference day, so an end date equal to it passes but one a day earlier
		// throws.
		if (endDate != null && !Constants.isAfterOrEqual(LocalDate.fromMillisSinceEpoch(endDate.getTime()), currentStartDate)) {
			String msg = String.format("Le contrat %s n'est pas actif pour le pdl %s", contract.getContractId(), contract.getPdl());
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
		// update
		Statement update = QueryBuilder
				.update("engie", "contrat")
				.where(QueryBuilder.eq("pdl", contract.getPdl()))
				.and(QueryBuilder.eq("contrat_id", contract.getContractId()))
				.with(QueryBuilder.set("billing_cycle", contract.getRythmeFacturation().toUpperCase()));
		boolean applied = CassandraConnection.getInstance().getSession().execute(update).wasApplied();
		// A statement not applied is turned into an exception, so callers learn of the failure
		// only by catching it.
		if (applied)
			logger.log(Level.INFO, "Updated billing cycle with success");
		else {
			String msg = "Une erreur est survenu, le rythme de facturation n'a pas été mis à jour";
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}
	
	private void createNewContract(ContratDto contrat) {
		logger.log(Level.INFO, "creating a new contrat {0} for a pdl {1}", new Object[] { contrat.getContractId(), contrat.getPdl() });
		Insert insert = QueryBuilder.insertInto("engie", "contrat");
		insert.value("contrat_id", contrat.getContractId());
		insert.value("pdl", contrat.getPdl());
		// New contracts always start with adif_recu set to false.
		insert.value("adif_recu", false);
		insert.value("start_date", contrat.getStartDate());
		insert.value("end_date", contrat.getEndDate());
		boolean applied = CassandraConnection.getInstance().getSession().execute(insert).wasApplied();
		// The PDL row is only attempted after the contract insert is applied; a failed insert is
		// just logged and does not throw, so subscribeNewClient still returns normally.
		if (applied) {
			logger.log(Level.INFO, "Contract created with success");
			createNewPdl(contrat.getPdl(), contrat.getEnergy());
		}
		else
			logger.log(Level.SEVERE, "Error Inserting this contract");
	}

	/**
	 * Creates the PDL row only when no row with this pdla_id exists yet, so several contracts on
	 * one PDL leave a single PDL row.
	 */
	private void createNewPdl(String pdl, String energy) {
		logger.log(Level.INFO, "creating a new pdl {0} with energy type {1}", new Object[] { pdl, energy });
		Select select = QueryBuilder.select("pdla_id")
				.from("engie", "pdla_gaz");
		Clause pdlIdEqual = QueryBuilder.eq("pdla_id", pdl);
		select = select.where(pdlIdEqual).allowFiltering();
		Row pdlRow = CassandraConnection.getInstance().getSession().execute(select).one();
		if (pdlRow == null) {
			Insert insert = QueryBuilder.insertInto("engie", "pdla_gaz");
			insert.value("pdla_id", pdl);
			insert.value("numero_pdl", pdl);
			// The id and the numero_pdl column both take the PDL value, and the energy type is
			// stored upper-cased.
			insert.value("energie_type", energy.toUpperCase());
			boolean applied = CassandraConnection.getInstance().getSession().execute(insert).wasApplied();
			if (applied)
				logger.log(Level.INFO, "a new pdl {0} with energy type {1} created with success", new Object[] { pdl, energy });
			else
				logger.log(Level.SEVERE, "Error creating this pdl {0}", pdl);
		}
	}

	/**
	 * Rejects the new contract when any existing contract on the same PDL has no end date or ends
	 * on or after the new start day. For example, a contract ending the same day the new one
	 * starts blocks it, while one ending the day before does not.
	 */
	private void checkContratIsActif(ContratDto contract) {
		logger.log(Level.INFO, "Checking contract if is actif");
		Select select = QueryBuilder
				.select("pdl", "contrat_id", "end_date")
				.from("engie", "contrat");		
		Clause pdlIdEqual = QueryBuilder.eq("pdl", contract.getPdl());
		select = select.where(pdlIdEqual).allowFiltering();
		List<Row> contracts = CassandraConnection.getInstance().getSession().execute(select).all();
		LocalDate currentStartDate = LocalDate.fromMillisSinceEpoch(contract.getStartDate().getTime());
		for (Row row : contracts) {
			Date endDate = row.getTimestamp("end_date");
			if (endDate == null || Constants.isAfterOrEqual(LocalDate.fromMillisSinceEpoch(endDate.getTime()), currentStartDate)) {
				String msg = String.format("Le contrat %s est toujours actif pour le pdl %s", contract.getContractId(), contract.getPdl());
				logger.log(Level.SEVERE, msg);
				throw new NullPointerException(msg);
			}
		}
	}

	/**
	 * Any row with this contract id, whatever its PDL, counts as a duplicate and aborts the
	 * subscription.
	 */
	private void contractAlreadyExist(String contractId) {
		logger.log(Level.INFO, "Checking contract if already exists");
		Row contractRow = findContratById(contractId);
		if (contractRow != null) {
			String msg = String.format("Numéro contrat %s existe déjà dans la table contrat", contractId);
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}

	private void isContractIdExist(String contractId) {
		logger.log(Level.INFO, "Checking contract if doesn't exists");
		Row row = findContratById(contractId);
		if (row == null) {
			String msg = String.format("Numéro de contrat %s inconnu", contractId);
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}

	/**
	 * Compares the requested PDL with the pdl column of the first row found for the contract id;
	 * pdl itself is non-null here because commonRequiredFields rejected null or empty values.
	 */
	private void isContractAssociatedWithThisPdl(String contractId, String pdl) {
		logger.log(Level.INFO, "Checking if contract is associated with this pdl");
		Row row = findContratById(contractId);
		if (!pdl.equals(row.getString("pdl"))) {
			String msg = String.format("Le contrat %s n'est pas associé au PDL %s de la demande", contractId, pdl);
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}

	/**
	 * The start date is required only on creation, because checkContratIsActif converts it to a
	 * day for the overlap test.
	 */
	private void requiredFieldsForCreatingContrat(ContratDto contratDto) {
		commonRequiredFields(contratDto);
		if (contratDto.getStartDate() == null) {
			throw new RuntimeException("Le paramètre start_date est obligatoire ");
		}
	}

	/**
	 * The billing cycle must match "A" or "B" exactly; the check is case-sensitive, so "a" is
	 * rejected.
	 */
	private void requiredFieldsForUpdatingContrat(ContratDto contratDto) {
		commonRequiredFields(contratDto);
		String rythmeFacturation = contratDto.getRythmeFacturation();
		if (rythmeFacturation == null) {
			throw new RuntimeException("Le paramètre rythme de facturation est obligatoire ");
		}
		if (!Arrays.asList("A", "B").contains(rythmeFacturation)) {
			throw new RuntimeException(String.format("Paramètre rythme de facturation %s est différent, les valeurs autorisées sont A, B", rythmeFacturation));
		}
	}
	
	/**
	 * Energy is checked first, then PDL, then contract id; the first failure throws, and its
	 * message lists the allowed energy values. Empty strings are rejected just like nulls for PDL
	 * and contract id.
	 */
	private void commonRequiredFields(ContratDto contratDto) {
		logger.log(Level.INFO, "Checking required fields");
		if (!Constants.EnergyType.contains(contratDto.getEnergy())) {
			throw new RuntimeException(String.format("Paramètre energy %s est différent, les valeurs autorisées sont %s", contratDto.getEnergy(), Arrays.deepToString(Constants.EnergyType.values())));
		}
		if (Strings.isNullOrEmpty(contratDto.getPdl())) {
			throw new RuntimeException("Le champ PDL est obligatoire ");
		}
		if (Strings.isNullOrEmpty(contratDto.getContractId())) {
			throw new RuntimeException("Le paramètre id contrat est obligatoire ");
		}
	}
	
	private void isPdlExist(ContratDto contract) {
		logger.log(Level.INFO, "search contract by pdl");
		List<Row> rows = findContractByPdl(contract.getPdl());
		if (rows.isEmpty()) {
			String msg = String.format("PDL %s inconnu", contract.getPdl());
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}
	
	/**
	 * Complements isContractAssociatedWithThisPdl from the PDL side: passes when any contract row
	 * on the PDL carries the requested contract id, and scanning the remaining rows after a match
	 * does not change the result.
	 */
	private void isPdlAssociatedWithThisContract(ContratDto contract) {
		logger.log(Level.INFO, "search if the PDL is associated with the contract");
		List<Row> rows = findContractByPdl(contract.getPdl());
		boolean found = false;
		for (Row row : rows) {
			if (contract.getContractId().equals(row.getString("contrat_id"))) {
				found = true;
			}
		}
		if (!found) {
			String msg = String.format("Le PDL %s n'est pas associé au contrat %s de la demande ", contract.getPdl(), contract.getContractId());
			logger.log(Level.SEVERE, msg);
			throw new NullPointerException(msg);
		}
	}

	/**
	 * Selects all columns filtered on contrat_id and returns only the first row, or null when none
	 * matches.
	 */
	private Row findContratById(String contractId) {
		Select select = QueryBuilder
				.select()
				.from("engie", "contrat");
		Clause contractIdEqual = QueryBuilder.eq("contrat_id", contractId);
		select = select.where(contractIdEqual).allowFiltering();
		return CassandraConnection.getInstance().getSession().execute(select).one();
	}
	
	/**
	 * Returns every contract row on the PDL, as an empty list when there are none; both isPdlExist
	 * and isPdlAssociatedWithThisContract rely on this.
	 */
	private List<Row> findContractByPdl(String pdl) {
		Select select = QueryBuilder
				.select("pdl", "contrat_id")
				.from("engie", "contrat");
		select = select.where(QueryBuilder.eq("pdl", pdl)).allowFiltering();
		return CassandraConnection.getInstance().getSession().execute(select).all();
	}

}
