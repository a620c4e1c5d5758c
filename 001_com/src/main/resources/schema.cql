-- The pre-mediation schema, applied by the Cassandra launcher at each start.

CREATE KEYSPACE IF NOT EXISTS masterkeyspace WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE IF NOT EXISTS masterkeyspace.tenants (
    code text PRIMARY KEY,
    name text
);

CREATE KEYSPACE IF NOT EXISTS engie WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE IF NOT EXISTS engie.contrat (
    pdl text,
    contrat_id text,
    adif_recu boolean,
    start_date timestamp,
    end_date timestamp,
    billing_cycle text,
    PRIMARY KEY (pdl, contrat_id)
);

CREATE TABLE IF NOT EXISTS engie.pdla_gaz (
    pdla_id text PRIMARY KEY,
    numero_pdl text,
    energie_type text
);

CREATE TABLE IF NOT EXISTS engie.releve_gaz (
    pdla_id text,
    rlv_date date,
    consumption_period_end_index text,
    consumption_period_end_index_qualification text,
    rlv_type text,
    counter_wheels_number text,
    rlv_reason text,
    rlv_statut text,
    created timestamp,
    PRIMARY KEY (pdla_id, rlv_date)
);

CREATE TABLE IF NOT EXISTS engie.calendrier_releve_facturation (
    billing_cycle text,
    date_theoric_rlv date,
    facturable text,
    a_estimer text,
    PRIMARY KEY (billing_cycle, date_theoric_rlv)
);

CREATE KEYSPACE IF NOT EXISTS tenant1 WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TYPE IF NOT EXISTS tenant1.failure_reason (
    failed_validation_group text,
    failed_validation_rule text,
    failure_comment text
);

CREATE TABLE IF NOT EXISTS tenant1.flow_types_config (
    code text PRIMARY KEY,
    file_type text,
    description text,
    struct_schema text,
    xsd text,
    url text,
    zipped boolean,
    table_name text,
    header_lines text,
    footer_lines text,
    parent text,
    row_tag text,
    is_for_test boolean,
    process text
);

CREATE TABLE IF NOT EXISTS tenant1.file_processing_status (
    code text,
    file_type text,
    file_seq bigint,
    file_number int,
    file_name text,
    status text,
    failure_reason frozen<failure_reason>,
    date_created timestamp,
    PRIMARY KEY (code, file_type, file_seq)
);
