-- The contact-us database shipped as src/main/assets/databases/contacts.1.zip (the file's one entry):
-- sqlite3 contacts.sqlite3 < tools/contacts.sql, then zip it under that name. The app reads the
-- version from the file name and DatabaseVersion, and the business channel's rows from Contacts
-- (URL and InternationalURL are the numbers it dials; hours are "HH:mm:ss - HH:mm:ss", blank when closed).
PRAGMA page_size = 512;
CREATE TABLE DatabaseVersion (Version INTEGER);
INSERT INTO DatabaseVersion VALUES (1);
CREATE TABLE Contacts (Channel TEXT, Title TEXT, Telephone TEXT, URL TEXT, InternationalTelephone TEXT, InternationalURL TEXT,
    InternationalFootnote TEXT, Monday TEXT, Tuesday TEXT, Wednesday TEXT, Thursday TEXT, Friday TEXT, Saturday TEXT, Sunday TEXT);
INSERT INTO Contacts VALUES ('business', 'Business contact centre', '0800 000 000', '0800000000', '+64 9 000 0000', '+6490000000',
    'Monday to Friday 8:00am to 6:00pm, Saturday 9:00am to 1:00pm (New Zealand time)',
    '08:00:00 - 18:00:00', '08:00:00 - 18:00:00', '08:00:00 - 18:00:00', '08:00:00 - 18:00:00', '08:00:00 - 18:00:00',
    '09:00:00 - 13:00:00', '');
