/*
 * Stores index values for a pdl in Cassandra and lists them with the next billing dates of its
 * contract. Each public method first checks that pdl and contract id are non-empty. It then opens
 * its own session from CassandraConnection and closes it on exit, and the private helpers only use
 * the session they are handed. Before any write or read, findContract must find a contract row
 * matching both pdl and contract id. Every refusal is a RuntimeException with a French message.
 */
package com.quarotix.premediation.api.services;

import com.datastax.driver.core.LocalDate;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.quarotix.premediation.api.dto.CadranDto;
import com.quarotix.premediation.api.dto.IndexDto;
import com.quarotix.premediation.api.dto.IndexResponseDto;
import com.quarotix.premediation.api.tools.CassandraConnection;
import com.quarotix.premediation.api.tools.Constants;
import com.quarotix.premediation.api.tools.Constants.Columns;
import com.quarotix.premediation.api.tools.Constants.Letters;
import com.quarotix.premediation.api.tools.Constants.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class IndexService {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Validation runs before any session is opened, and findContract runs before the insert, so a
	 * missing field or a contract not tied to this pdl throws without writing anything.
	 */
	public void addIndex(IndexDto indexDto) {
		logger.log(Level.INFO, "{0} api call : add index {0}", Strings.repeat("=", 10));
		requiredFields(indexDto.getPdl(), indexDto.getContrat());
		try (Session session = CassandraConnection.getInstance().getSession()) {
			findContract(session, indexDto.getPdl(), indexDto.getContrat());
			// A missing index date becomes the current moment. The date column keeps only the day
			// derived from the epoch milliseconds, so the time of day is dropped.
			Date dateIndex = Optional.ofNullable(indexDto.getDateIndex()).orElse(new Date());
			Insert insert = QueryBuilder.insertInto(Constants.ENGIE_KEYSPACE, Tables.RELEVE_GAZ);
			insert.value(Columns.PDLA_ID, indexDto.getPdl());
			insert.value(Columns.RLV_DATE, LocalDate.fromMillisSinceEpoch(dateIndex.getTime()));
			insert.value(Columns.CONSUMPTION_PERIOD_END_INDEX, indexDto.getValeurIndex());
			insert.value(Columns.RLV_TYPE, indexDto.getTypeIndex());
			insert.value(Columns.COUNTER_WHEELS_NUMBER, indexDto.getTourCadran());
			insert.value(Columns.RLV_REASON, Constants.RLV_REASON_VALUE);
			insert.value(Columns.RLV_STATUT, Constants.Status.A_FACTURER);
			insert.value(Columns.CREATED, new Date());
			// A statement the driver reports as not applied is logged and turned into an
			// exception, so the caller never sees success for an unsaved index.
			if (!session.execute(insert).wasApplied()) {
				String msg = String.format("Une erreur est survenue, l'index du pdl %s n'a pas été enregistré", indexDto.getPdl());
				logger.log(Level.SEVERE, msg);
				throw new RuntimeException(msg);
			}
			logger.log(Level.INFO, "Index created with success");
		}
	}

	/**
	 * Energy is checked before the required fields, so an unknown energy is reported even when pdl
	 * or contract id is also missing. The result always holds exactly one element, because every
	 * failure throws instead of returning.
	 */
	public List<IndexResponseDto> list(String energy, String pdl, String contractId) {
		logger.log(Level.INFO, "{0} api call : list index {0}", Strings.repeat("=", 10));
		if (!Constants.EnergyType.contains(energy)) {
			throw new RuntimeException(String.format("Paramètre energy %s est différent, les valeurs autorisées sont %s", energy, Arrays.deepToString(Constants.EnergyType.values())));
		}
		requiredFields(pdl, contractId);
		try (Session session = CassandraConnection.getInstance().getSession()) {
			Row contract = findContract(session, pdl, contractId);
			IndexResponseDto response = new IndexResponseDto();
			String billingCycle = contract.getString(Columns.RYTHME_FACTURATION);
			response.setRythmeFacturation(billingCycle);
			// A contract with no billing cycle skips the calendar lookup, leaving dtr and the next
			// bill date and type unset.
			if (billingCycle != null) {
				fillNextBilling(session, billingCycle, response);
			}
			response.setCadrans(findCadrans(session, pdl));
			return Lists.newArrayList(response);
		}
	}

	/**
	 * Reads the calendar rows of this cycle dated today or later. The first row gives dtr, and the
	 * first row whose FACTURABLE is O gives the next bill, typed E when its A_ESTIMER is O and R
	 * otherwise. Both are the earliest dates only if rows come back in date order. Example: rows
	 * at today+1 (N, N) and today+2 (O, N) give dtr today+1 and an R bill at today+2. With no
	 * rows, all three fields stay unset.
	 */
	private void fillNextBilling(Session session, String billingCycle, IndexResponseDto response) {
		Select select = QueryBuilder.select().from(Constants.ENGIE_KEYSPACE, Tables.CAL_RLV_FACT);
		select.where(QueryBuilder.eq(Columns.RYTHME_FACTURATION, billingCycle))
				.and(QueryBuilder.gte(Columns.DATE_THEORIC_RLV, LocalDate.fromMillisSinceEpoch(System.currentTimeMillis())));
		List<Row> rows = session.execute(select).all();
		if (!rows.isEmpty()) {
			response.setDtr(Constants.convertToDate(rows.get(0).getDate(Columns.DATE_THEORIC_RLV)));
		}
		for (Row row : rows) {
			if (Letters.O.equals(row.getString(Columns.FACTURABLE))) {
				response.setDateProchaineFacture(Constants.convertToDate(row.getDate(Columns.DATE_THEORIC_RLV)));
				response.setTypeProchaineFacture(Letters.O.equals(row.getString(Columns.A_ESTIMER)) ? Letters.E : Letters.R);
				break;
			}
		}
	}

	/**
	 * Builds one CadranDto per index row of the pdl, in the order the table returns them. A pdl
	 * with no rows yields an empty list.
	 */
	private List<CadranDto> findCadrans(Session session, String pdl) {
		Select select = QueryBuilder.select().from(Constants.ENGIE_KEYSPACE, Tables.RELEVE_GAZ);
		select.where(QueryBuilder.eq(Columns.PDLA_ID, pdl));
		List<CadranDto> cadrans = new ArrayList<>();
		for (Row row : session.execute(select)) {
			CadranDto cadran = new CadranDto();
			cadran.setIndexDate(Constants.convertToDate(row.getDate(Columns.RLV_DATE)));
			cadran.setIndexValeur(row.getString(Columns.CONSUMPTION_PERIOD_END_INDEX));
			cadran.setIndexType(row.getString(Columns.RLV_TYPE));
			cadran.setQualificationIndex(row.getString(Columns.CONSUMPTION_PERIOD_END_INDEX_QUALIFICATION));
			cadran.setTourCadran(row.getString(Columns.COUNTER_WHEELS_NUMBER));
			cadrans.add(cadran);
		}
		return cadrans;
	}

	/**
	 * Filters on both pdl and contract id, so a contract under another pdl is refused exactly like
	 * a missing one. Only the first matching row is used.
	 */
	private Row findContract(Session session, String pdl, String contractId) {
		Select select = QueryBuilder.select().from(Constants.ENGIE_KEYSPACE, Tables.CONTRAT_TABLE);
		select.where(QueryBuilder.eq(Columns.contrat.CONTRAT_PDL, pdl))
				.and(QueryBuilder.eq(Columns.contrat.CONTRAT_ID, contractId));
		Row contract = session.execute(select).one();
		if (contract == null) {
			String msg = String.format("Le contrat %s n'est pas associé au PDL %s de la demande", contractId, pdl);
			logger.log(Level.SEVERE, msg);
			throw new RuntimeException(msg);
		}
		return contract;
	}

	/**
	 * Null and empty strings are both refused. Pdl is checked first, so when both are missing only
	 * the pdl message is thrown.
	 */
	private void requiredFields(String pdl, String contractId) {
		logger.log(Level.INFO, "Checking required fields");
		if (Strings.isNullOrEmpty(pdl)) {
			throw new RuntimeException("Le champ PDL est obligatoire ");
		}
		if (Strings.isNullOrEmpty(contractId)) {
			throw new RuntimeException("Le paramètre id contrat est obligatoire ");
		}
	}
}
