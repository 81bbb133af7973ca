-- Tables of other modules of the larger program, with just the columns this library reads.
create table if not exists sec_user (user_id varchar(64) primary key, tenant_id bigint);
create table if not exists scenario (scenario_id bigint primary key, tenant_id bigint);
