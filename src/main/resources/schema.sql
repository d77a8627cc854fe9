CREATE TABLE IF NOT EXISTS customer_contract_condition (tenant_no INTEGER, contact_no INTEGER, company_no INTEGER,
	department_no INTEGER, customer_no INTEGER, customer_contract_no INTEGER, valid_from DATE, condition_cd VARCHAR,
	valid_to DATE, card_no VARCHAR, card_uid VARCHAR, discount DOUBLE,
	PRIMARY KEY (tenant_no, contact_no, company_no, department_no, customer_no, customer_contract_no, valid_from));
CREATE TABLE IF NOT EXISTS customer_contract (tenant_no INTEGER, contact_no INTEGER, company_no INTEGER,
	customer_no INTEGER, customer_contract_no INTEGER, customer_contract_nm VARCHAR, update_cnt BIGINT,
	PRIMARY KEY (tenant_no, contact_no, company_no, customer_no, customer_contract_no));
CREATE TABLE IF NOT EXISTS customer_businessunit_contract (tenant_no INTEGER, contact_no INTEGER, company_no INTEGER,
	department_no INTEGER, customer_no INTEGER, customer_contract_no INTEGER, businessunit_no INTEGER,
	PRIMARY KEY (tenant_no, contact_no, company_no, department_no, customer_no, customer_contract_no));
CREATE TABLE IF NOT EXISTS contact (tenant_no INTEGER, contact_no INTEGER, contact_nm VARCHAR,
	PRIMARY KEY (tenant_no, contact_no));
CREATE TABLE IF NOT EXISTS cards_queue (card_uid VARCHAR PRIMARY KEY, tenant_no INTEGER, company_no INTEGER,
	department_no INTEGER, businessunit_no INTEGER, pos_cd VARCHAR, card_no VARCHAR, contact_no INTEGER,
	contact_nm VARCHAR, condition_cd VARCHAR, valid_to DATE);
CREATE TABLE IF NOT EXISTS condition_settings (condition_cd VARCHAR PRIMARY KEY, customer_contract_no INTEGER,
	card_with_serial_number BOOLEAN);
CREATE TABLE IF NOT EXISTS businessunit (tenant_no INTEGER, company_no INTEGER, department_no INTEGER,
	businessunit_no INTEGER, PRIMARY KEY (tenant_no, company_no, department_no, businessunit_no));
