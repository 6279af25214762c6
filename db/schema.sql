-- Database layout of the monitoring station: every table and column the client's SQL and row
-- parsers use, with the seed rows a new database needs. The monitoring server (here the stand-in in
-- stubs/server) creates its database from this file.
-- Column ORDER matters: the client uses positional INSERT ... VALUES(...) and reads rows of
-- "SELECT *" strictly by position (DbRowResult cursor / String[] index 1..n).
-- Names marked "-- name guessed" do not appear in any client SQL; only their position is known.
-- Dates are TEXT 'yyyy-MM-dd HH:mm:ss'; booleans are TEXT 'true'/'false' (Boolean.toString).
-- SQLite matches table names case-insensitively: Abonent/abonent, Stacje/stacje, Tel/tel,
-- SMS/sms, Def/def, tableZone/TableZone, tableTimeEx/TableTimeEx, VAV_def/vav_def,
-- VAV_index/vav_index, MapsMain/mapsMain, Reakcje/reakcje, Zdarzenie/zdarzenie,
-- ArchiveEvent/archiveEvent, Subscriber2Area/Subscriber2area/subscriber2Area,
-- userCodeCid/usercodecid, taskScheduler/TaskScheduler, config/Config, KodyCID/KodyCid/kodycid.

PRAGMA foreign_keys = OFF;

-- ---------------------------------------------------------------- operators and areas
CREATE TABLE User (
    id       INTEGER PRIMARY KEY AUTOINCREMENT,
    name     TEXT NOT NULL DEFAULT '',
    address  TEXT NOT NULL DEFAULT '',
    tel      TEXT NOT NULL DEFAULT '',
    password TEXT NOT NULL DEFAULT '',
    status   INTEGER NOT NULL DEFAULT 0,   -- 0 operator,1 installer,2 supervisor,3 first supervisor,4 VAV device
    access   INTEGER NOT NULL DEFAULT 0,   -- bit mask User.HIST_BROWSING(1) .. SYNOPTIC(65536)
    deleted  INTEGER NOT NULL DEFAULT 0,
    info     TEXT NOT NULL DEFAULT ''      -- name guessed; 9th value '' in UserDAO.insertSQL
);
CREATE TABLE Area (
    id   INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL DEFAULT ''
);
CREATE TABLE User2Area (
    id      INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id INTEGER NOT NULL,
    area_id INTEGER NOT NULL
);

-- ---------------------------------------------------------------- subscribers (objects)
CREATE TABLE Abonent (
    abonent_id INTEGER PRIMARY KEY AUTOINCREMENT,
    number     INTEGER,                    -- 0 = pattern record, <0 = in the bin (-abonent_id)
    easyObsl   TEXT NOT NULL DEFAULT 'false',
    created    TEXT NOT NULL DEFAULT '',   -- name guessed (Abonent.ACTIVATE_DATE / Subscriber.created)
    active     INTEGER NOT NULL DEFAULT 0, -- 0 active, 1 deleted (bin), 2 service
    imie       TEXT NOT NULL DEFAULT '',   -- name
    adres      TEXT NOT NULL DEFAULT '',
    tel        TEXT NOT NULL DEFAULT '',
    prior      INTEGER NOT NULL DEFAULT 0,
    info       TEXT NOT NULL DEFAULT '',
    Bypass     INTEGER NOT NULL DEFAULT 0,
    ByPassTime INTEGER NOT NULL DEFAULT 0,
    instalator TEXT NOT NULL DEFAULT ''
);
CREATE TABLE Subscriber2Area (
    id            INTEGER PRIMARY KEY AUTOINCREMENT,
    subscriber_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, -- one link: a new one replaces it
    area_id       INTEGER NOT NULL
);
-- a subscriber inserted without the editor (import, legacy SQL) is in the default area 0
CREATE TRIGGER Abonent_area AFTER INSERT ON Abonent WHEN NEW.abonent_id > 0
BEGIN
    INSERT OR IGNORE INTO Subscriber2Area(subscriber_id, area_id) VALUES (NEW.abonent_id, 0);
END;
-- a deleted subscriber (number set to minus its id, SubscriberDAO.delete) loses its link
CREATE TRIGGER Abonent_deleted AFTER UPDATE OF number ON Abonent WHEN NEW.number < 0
BEGIN
    DELETE FROM Subscriber2Area WHERE subscriber_id = NEW.abonent_id;
END;
-- a deleted area (AreaDAO.delete) leaves no link: its operators lose it, its subscribers are back in area 0
CREATE TRIGGER Area_deleted AFTER DELETE ON Area
BEGIN
    DELETE FROM User2Area WHERE area_id = OLD.id;
    UPDATE Subscriber2Area SET area_id = 0 WHERE area_id = OLD.id;
END;
CREATE TABLE Stacje (                      -- identifiers (transmitters) of a subscriber
    ident      INTEGER PRIMARY KEY,
    abonent_id INTEGER NOT NULL,
    typ        INTEGER NOT NULL DEFAULT 2, -- name guessed; Identifier.TYPE_* (2 = TYPE_NONE)
    confirm    INTEGER NOT NULL DEFAULT 0  -- name guessed; 1 = LONG_CONFIRM
);
CREATE TABLE Def (                         -- code definitions of an identifier
    id    INTEGER PRIMARY KEY AUTOINCREMENT,
    ident INTEGER NOT NULL,
    typ   INTEGER NOT NULL DEFAULT 0,
    kod   TEXT NOT NULL DEFAULT '',
    dekod TEXT NOT NULL DEFAULT '',
    SS    TEXT NOT NULL DEFAULT '',
    CCC   TEXT NOT NULL DEFAULT '',
    nazwa TEXT NOT NULL DEFAULT ''
);
CREATE TABLE tableZone (                   -- partitions (zones) of an identifier
    ident        INTEGER NOT NULL,
    SS           TEXT NOT NULL,
    desc         TEXT NOT NULL DEFAULT '',
    stateZone    INTEGER NOT NULL DEFAULT 4,   -- Partition.UNKNOWN
    stateZoneDef INTEGER NOT NULL DEFAULT 16,  -- Partition.NOCONTROL
    state        INTEGER NOT NULL DEFAULT 0,   -- RT state (0/1 add,2 move,3 remove,4,5)
    rt           TEXT NOT NULL DEFAULT ''      -- name guessed; 7th value '' in Partition.getSql_Insert
);
CREATE TABLE action (                      -- relay actions per zone; no key (delete+insert)
    ident INTEGER NOT NULL,
    SS    TEXT NOT NULL,
    kind  INTEGER NOT NULL,
    D1 TEXT NOT NULL DEFAULT '', D2 TEXT NOT NULL DEFAULT '', D3 TEXT NOT NULL DEFAULT '',
    D4 TEXT NOT NULL DEFAULT '', D5 TEXT NOT NULL DEFAULT ''
);
CREATE TABLE tableTime (                   -- short-term time table; state 3 = deleted
    ident    INTEGER NOT NULL,
    SS       TEXT NOT NULL,
    type     INTEGER NOT NULL,
    fromTime TEXT NOT NULL,
    toTime   TEXT NOT NULL,
    state    INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE tableTimeEx (                 -- long-term time table
    ident    INTEGER NOT NULL,
    SS       TEXT NOT NULL,
    type     INTEGER NOT NULL,
    fromTime TEXT NOT NULL,
    toTime   TEXT NOT NULL,
    fromDate TEXT NOT NULL,
    toDate   TEXT NOT NULL,
    toValid  TEXT NOT NULL DEFAULT '',
    state    INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE tableTest (                   -- periodic transmission tests; state 2 = deleted
    ident      INTEGER NOT NULL,
    type       INTEGER NOT NULL,
    active     TEXT NOT NULL DEFAULT 'false',
    counterDef INTEGER NOT NULL DEFAULT 0,
    tolerance  INTEGER NOT NULL DEFAULT 0,
    counter    INTEGER NOT NULL DEFAULT 0,
    stateTest  INTEGER NOT NULL DEFAULT 4,
    state      INTEGER NOT NULL DEFAULT 1,
    rt         TEXT NOT NULL DEFAULT ''
);
CREATE TABLE Tel (                         -- GSM phone of an identifier
    ident      INTEGER NOT NULL,
    GSM_tel_nr TEXT NOT NULL,
    info       TEXT NOT NULL DEFAULT ''    -- name guessed; always written as ''
);
CREATE TABLE SMS (
    GSM_tel_nr TEXT NOT NULL,
    smstext    TEXT NOT NULL DEFAULT '',
    smsexact   TEXT NOT NULL DEFAULT 'false',
    Q   TEXT NOT NULL DEFAULT '',
    XYZ TEXT NOT NULL DEFAULT '',
    SS  TEXT NOT NULL DEFAULT '',
    CCC TEXT NOT NULL DEFAULT ''
);
CREATE TABLE userCodeCid (
    ident  INTEGER NOT NULL,
    Q      TEXT NOT NULL DEFAULT '',
    XYZ    TEXT NOT NULL DEFAULT '',
    typ    INTEGER NOT NULL DEFAULT 0,
    cccTyp INTEGER NOT NULL DEFAULT 0,
    text   TEXT NOT NULL DEFAULT ''
);
CREATE TABLE Ethm (                        -- ETHM-1 modules
    id           INTEGER PRIMARY KEY AUTOINCREMENT,
    card_address INTEGER NOT NULL,
    identEthm    TEXT NOT NULL DEFAULT '',
    ident        INTEGER NOT NULL,
    record_nr    INTEGER NOT NULL,
    test         INTEGER NOT NULL DEFAULT 0,
    nTest        INTEGER NOT NULL DEFAULT 1,
    ip           TEXT NOT NULL DEFAULT ''
);
CREATE TABLE ManipulatorAccess (
    ethmId INTEGER NOT NULL,
    userId INTEGER NOT NULL,
    PRIMARY KEY (ethmId, userId)           -- INSERT OR REPLACE
);
CREATE TABLE tableMac (
    card_address INTEGER NOT NULL,
    record_nr    INTEGER NOT NULL,
    mac          TEXT NOT NULL DEFAULT '',
    PRIMARY KEY (card_address, record_nr)
);
CREATE TABLE VAV_index (                   -- video (VAV) devices of an identifier
    vav_id   TEXT PRIMARY KEY,
    ident    INTEGER NOT NULL,
    login    TEXT NOT NULL DEFAULT '',
    password TEXT NOT NULL DEFAULT ''
);
CREATE TABLE VAV_def (
    vav_id TEXT NOT NULL,
    input  INTEGER NOT NULL,
    Q   TEXT NOT NULL DEFAULT '',
    XYZ TEXT NOT NULL DEFAULT '',
    SS  TEXT NOT NULL DEFAULT '',
    CCC TEXT NOT NULL DEFAULT '',
    active TEXT NOT NULL DEFAULT 'false'
);
CREATE TABLE GuardXFile (
    id        INTEGER PRIMARY KEY AUTOINCREMENT,
    ident     INTEGER NOT NULL,
    name      TEXT NOT NULL,
    timeStamp TEXT NOT NULL DEFAULT '',
    dataFile  BLOB
);
CREATE TABLE Notification (
    id            INTEGER PRIMARY KEY AUTOINCREMENT,
    subscriber_id INTEGER NOT NULL,
    protocol      TEXT NOT NULL DEFAULT '',  -- name guessed (Notification.getProtocol)
    value         TEXT NOT NULL DEFAULT ''
);
CREATE TABLE FilterRegEx (
    id    INTEGER PRIMARY KEY AUTOINCREMENT,
    name  TEXT NOT NULL DEFAULT '',
    value TEXT NOT NULL DEFAULT ''
);
CREATE TABLE Notification2FilterRegEx (
    id              INTEGER PRIMARY KEY AUTOINCREMENT,
    notification_id INTEGER NOT NULL,
    filter_id       INTEGER NOT NULL
);

-- ---------------------------------------------------------------- maps
CREATE TABLE Maps (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    abonent_id INTEGER NOT NULL,
    desc       TEXT NOT NULL DEFAULT '',
    data       BLOB                        -- bound by INSERT_FILE (instruction 6)
);
CREATE TABLE mapsMain (                    -- subscriber position on the main map
    abonent_id INTEGER PRIMARY KEY,        -- INSERT OR REPLACE
    x INTEGER NOT NULL DEFAULT 0,
    y INTEGER NOT NULL DEFAULT 0
);
-- Map markers (SQL in SyriNia.LedMap): position "x,y" in picture pixels.
-- PanelMaps.createMapObject reads table[1]=map id, table[4]="x,y", table[5..12]=a Def row.
CREATE TABLE MapsObject (
    map_id   INTEGER NOT NULL,
    def_id   INTEGER NOT NULL,
    ident    INTEGER NOT NULL DEFAULT 0,
    position TEXT NOT NULL DEFAULT '0,0'
);

-- ---------------------------------------------------------------- events (server fills these)
CREATE TABLE Zdarzenie (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,  -- never reuse ids: archived rows keep theirs
    linia      INTEGER NOT NULL DEFAULT 0,         -- 255 system/edit, 200/201 VAV
    kiedy      TEXT NOT NULL DEFAULT '',
    ident      INTEGER NOT NULL DEFAULT 0,
    abonent_id INTEGER NOT NULL DEFAULT 0,
    kind       INTEGER NOT NULL DEFAULT 0,
    text       TEXT NOT NULL DEFAULT '',
    obsl       INTEGER NOT NULL DEFAULT 18,        -- serve: low nibble 0/1/2, high nibble 0x10
    kiedyObsl  TEXT NOT NULL DEFAULT '',           -- name guessed (whenServe)
    kto        TEXT NOT NULL DEFAULT '',           -- whoServe / assigned operator
    typIdent   INTEGER NOT NULL DEFAULT 2,         -- name guessed (kindIdent)
    Q   TEXT NOT NULL DEFAULT '',
    XYZ TEXT NOT NULL DEFAULT '',
    SS  TEXT NOT NULL DEFAULT '',
    ccc TEXT NOT NULL DEFAULT '',
    grupa      TEXT NOT NULL DEFAULT '00',         -- name guessed (group)
    ccctype    INTEGER NOT NULL DEFAULT 5,
    opisSS     TEXT NOT NULL DEFAULT '',           -- name guessed (descSS)
    opisCCC    TEXT NOT NULL DEFAULT '',           -- name guessed (descCCC)
    systemTime TEXT NOT NULL DEFAULT ''
);
CREATE INDEX Zdarzenie_systemTime ON Zdarzenie(systemTime);
CREATE INDEX Zdarzenie_abonent    ON Zdarzenie(abonent_id);
CREATE TABLE ArchiveEvent (                        -- same columns: REPLACE INTO ... SELECT * FROM zdarzenie
    id         INTEGER PRIMARY KEY,
    linia      INTEGER, kiedy TEXT, ident INTEGER, abonent_id INTEGER, kind INTEGER, text TEXT,
    obsl       INTEGER, kiedyObsl TEXT, kto TEXT, typIdent INTEGER,
    Q TEXT, XYZ TEXT, SS TEXT, ccc TEXT, grupa TEXT, ccctype INTEGER,
    opisSS TEXT, opisCCC TEXT, systemTime TEXT
);
CREATE INDEX ArchiveEvent_systemTime ON ArchiveEvent(systemTime);
CREATE TABLE Reakcje (                             -- reactions, many per event id; no key
    id        INTEGER NOT NULL,
    kiedy     TEXT NOT NULL DEFAULT '',
    kto       TEXT NOT NULL DEFAULT '',
    typ       INTEGER NOT NULL DEFAULT 0,
    opis      TEXT NOT NULL DEFAULT '',
    wiecej    TEXT NOT NULL DEFAULT '',
    dzialanie INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX Reakcje_id ON Reakcje(id);
CREATE TABLE VideoPicture (                        -- frames recorded from VAV devices
    id            INTEGER PRIMARY KEY AUTOINCREMENT,
    VideoDeviceId TEXT NOT NULL,
    connect       TEXT NOT NULL,
    camera        INTEGER NOT NULL DEFAULT 0,
    date          TEXT NOT NULL DEFAULT '',
    index_jpg     INTEGER NOT NULL DEFAULT 0,
    type          INTEGER NOT NULL DEFAULT 0,
    jpg           BLOB
);
CREATE TABLE ArchiveLog (                          -- exported archive files (SELECT_1 / 1002)
    id          INTEGER PRIMARY KEY AUTOINCREMENT,
    user        TEXT NOT NULL DEFAULT '',
    createDate  TEXT NOT NULL DEFAULT '',
    rangeFrom   TEXT NOT NULL DEFAULT '',
    rangeTo     TEXT NOT NULL DEFAULT '',
    description TEXT NOT NULL DEFAULT '',
    fileName    TEXT NOT NULL DEFAULT '',
    fileId      TEXT NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- notes
CREATE TABLE Notatka (
    notatka_id    INTEGER PRIMARY KEY AUTOINCREMENT,
    typ           INTEGER NOT NULL DEFAULT 0,  -- 0 normal, 1 on time, 2 comment
    nadawca       TEXT NOT NULL DEFAULT '',
    wystawiona    TEXT NOT NULL DEFAULT '',
    odbiorca      INTEGER NOT NULL DEFAULT 1,  -- receiver bit mask (FOR_ALL=1 ...)
    kasowalnosc   INTEGER NOT NULL DEFAULT 0,
    adresat       TEXT NOT NULL DEFAULT '',
    waznaod       TEXT NOT NULL DEFAULT '',
    waznado       TEXT NOT NULL DEFAULT '',
    naczas        INTEGER NOT NULL DEFAULT 0,
    dzientygodnia INTEGER NOT NULL DEFAULT 0,
    tytul         TEXT NOT NULL DEFAULT '',
    tresc         TEXT NOT NULL DEFAULT '',
    counter       INTEGER NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------- server configuration
CREATE TABLE config (
    name    TEXT NOT NULL,
    value   TEXT NOT NULL DEFAULT '',
    kind    INTEGER NOT NULL DEFAULT -1,
    serial  TEXT NOT NULL DEFAULT '',
    beeper  TEXT NOT NULL DEFAULT 'false',
    ring    TEXT NOT NULL DEFAULT '0',       -- name guessed
    version TEXT NOT NULL DEFAULT '',        -- name guessed
    time    INTEGER NOT NULL DEFAULT 0,
    count   INTEGER NOT NULL DEFAULT 0,
    failure INTEGER NOT NULL DEFAULT 0,
    filter  INTEGER NOT NULL DEFAULT 0       -- name guessed
);
CREATE TABLE Properties (
    key   TEXT PRIMARY KEY,                  -- REPLACE INTO Properties (key, value)
    value TEXT NOT NULL DEFAULT ''
);
CREATE TABLE taskScheduler (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    launchDate TEXT NOT NULL DEFAULT '',
    name       TEXT NOT NULL DEFAULT '',     -- 'runBackup', 'endServiceSubscriber'
    value      TEXT NOT NULL DEFAULT ''
);
CREATE TABLE synoptic (                      -- LED board templates: state = 8-step blink pattern (SyriNia.LedSynoptic)
    kind  INTEGER PRIMARY KEY,
    state INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE KodyCID (                       -- Contact-ID dictionary; server-side only
    Q      TEXT NOT NULL DEFAULT '',         -- all five names guessed (mirror userCodeCid)
    XYZ    TEXT NOT NULL DEFAULT '',
    typ    TEXT NOT NULL DEFAULT '',
    cccTyp TEXT NOT NULL DEFAULT '',
    text   TEXT NOT NULL DEFAULT ''
);
CREATE TABLE table_int (                     -- helper: free record numbers 0..255
    i INTEGER PRIMARY KEY
);
-- SubscriberDAO.getPattern() reads "subscriber" (method never called); a view keeps it valid.
CREATE VIEW subscriber AS SELECT * FROM Abonent;

-- ---------------------------------------------------------------- seed data
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 255)
INSERT INTO table_int(i) SELECT i FROM n;
INSERT INTO synoptic(kind, state) VALUES (1,0),(3,0),(2,0),(5,0),(7,0),(6,0),(16,0),(32,0),(48,0),(256,0),(512,0);
INSERT INTO config(name, value, kind, beeper) VALUES ('synoptic', '0', 4, 'false');
INSERT INTO config(name, value, kind) VALUES ('port', '3000', -1);
INSERT INTO config(name, value, kind, serial) VALUES ('VAV', '0', 0, '');
INSERT INTO config(name, value, kind, serial, version) VALUES ('card', '0', 1, 'COM1', 'v. 1.00');
-- pattern subscriber (number 0) so that INSERT ... SELECT max(number)+1 FROM Abonent is never NULL.
-- abonent_id 0 is also needed: EventDAO.listSQL(fe,user) INNER JOINs Abonent, and system events
-- carry abonent_id 0 (EventDAO.java:118-135). Never push SUB for id 0: the client would drop its
-- built-in 'System' subscriber (StoreSubscriber.java:391-401).
INSERT INTO Abonent(abonent_id, number, easyObsl, created, active, imie) VALUES (0, 0, 'false', '2000-01-01 00:00:00', 0, 'Wzorzec');
-- supervisor (status 2) with every access bit, CONSTANT (16384) too; UserDAO.check compares the
-- password in clear text. Login: admin / admin.
INSERT INTO User(name, password, status, access, deleted) VALUES ('admin', 'admin', 2, 131071, 0);
-- the operator sees the default area (Area.DEFAULT, id 0) that subscribers are linked to
INSERT INTO User2Area(user_id, area_id) VALUES (1, 0);
-- event id 1 is kept by the archive (id != 1): a start marker
INSERT INTO Zdarzenie(linia, kiedy, kind, text, obsl, kiedyObsl, systemTime, typIdent)
VALUES (255, '2000-01-01 00:00:00', 8, 'Database created', 18, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 10);
