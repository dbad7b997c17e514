-- Made-up sample data for stubs/dataserver.py (stand-in for the app's data server).
-- Schema: must match the app's Room database exactly.
CREATE TABLE IF NOT EXISTS `ZCATEGORY` (`Z_PK` INTEGER, `ZCAT_ID` TEXT, `ZID` TEXT, `ZNAME` TEXT, `ZPRODUCTS` TEXT, `ZSECTIONLETTER` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`));
CREATE TABLE IF NOT EXISTS `ZPACKAGE` (`Z_PK` INTEGER, `ZMEDICAMENT` INTEGER, `ZGENERIKA` TEXT, `ZLIMITATION_POINTS` TEXT, `ZPUBLIC_PRICE` TEXT, `ZPHARMA_CODE` TEXT, `ZINITIAL_PRICE` TEXT, `ZDUTY_CATEGORY` TEXT, `ZRETENTION` TEXT, `ZEAN` TEXT, `ZUNITS` TEXT, `ZPRODUCT` TEXT, `ZSPECIALITY_LIST` INTEGER, `ZNAME` TEXT, `ZUNIT_TYPE` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`));
CREATE INDEX IF NOT EXISTS `ZPACKAGE_ZMEDICAMENT_INDEX` ON `ZPACKAGE` (`ZMEDICAMENT`);
CREATE TABLE IF NOT EXISTS `ZSUPPLEMENT` (`Z_PK` INTEGER, `ZNAME` TEXT, `ZSECTIONLETTER` TEXT, `ZPRODUCTS` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`));
CREATE TABLE IF NOT EXISTS `ZMEDICAMENT` (`Z_PK` INTEGER, `ZAPPLICATION` TEXT, `ZATC` TEXT, `ZATC_CLASS` TEXT, `ZCONTENT` TEXT, `ZID` TEXT, `ZNAME` TEXT, `ZREG_NUMBERS` TEXT, `ZREG_OWNER` TEXT, `ZSECTIONLETTER` TEXT, `Z_ENT` INTEGER, `Z_OPT` INTEGER, PRIMARY KEY(`Z_PK`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d58977e01d11882b6ce309a843f74aa');

-- Medicaments (invented names). Columns: Z_PK, ZAPPLICATION, ZATC, ZATC_CLASS, ZCONTENT, ZID,
-- ZNAME, ZREG_NUMBERS, ZREG_OWNER, ZSECTIONLETTER, Z_ENT, Z_OPT.
-- 'Nodatum' is the only one with ZAPPLICATION NULL: it has no content page.
INSERT INTO `ZMEDICAMENT` VALUES(1, 'Bei Schmerzen und Fieber.', 'N02BA01', 'Analgetika', '70001', '1001', 'Aspirello 500', '51013', 'Helvepharm Demo AG', 'A', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(2, 'Zur Behandlung von Asthma bronchiale.', 'R03AC02', 'Beta-2-Agonisten', '70002', '1002', 'Asthmalin', '51026', 'Pulmona Test SA', 'A', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(3, 'Bei starken Kopfschmerzen.', 'N02BA01', 'Analgetika', '70003', '1003', 'Aspiron forte', '51039', 'Helvepharm Demo AG', 'A', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(4, 'Bei Heuschnupfen und Nesselsucht.', 'R06AE07', 'Antihistaminika', '70004', '1004', 'Allergex', '51052', 'Alpina Pharma GmbH', 'A', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(5, 'Zur Schleimloesung bei Husten.', 'R05CB01', 'Mukolytika', '70005', '1005', 'Bronchofin', '51065', 'Pulmona Test SA', 'B', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(6, 'Bei nervoeser Unruhe.', 'N05CM09', 'Sedativa', '70006', '1006', 'bioCalm', '51078', 'Natura Muster AG', 'B', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(7, 'Bei Bluthochdruck.', 'C07AB02', 'Betablocker', '70007', '1007', 'Cardiomed', '51091', 'Cor Beispiel AG', 'C', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(8, 'Bei entzuendlichen Hautkrankheiten.', 'D07AA02', 'Kortikosteroide', '70008', '1008', 'Cortisan', '51104', 'Dermavia SA', 'C', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(9, 'Bei Gelenk- und Muskelschmerzen.', 'M01AE01', 'Antiphlogistika', '70009', '1009', 'Dolorex', '51117', 'Helvepharm Demo AG', 'D', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(10, 'Zur Pflege trockener Haut.', 'D02AX', 'Emollientia', '70010', '1010', 'Dermasol', '51130', 'Dermavia SA', 'D', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(11, 'Bei bakteriellen Infektionen.', 'J01CA04', 'Penicilline', '70011', '1011', 'Empiricin', '51143', 'Infecta Muster AG', 'E', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(12, 'Bei Verstopfung.', 'A06AD11', 'Laxantia', '70012', '1012', 'Equilax', '51156', 'Gastro Beispiel SA', 'E', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(13, 'Bei Fieber und leichten Schmerzen.', 'N02BE01', 'Analgetika', '70013', '1013', 'Febrinol', '51169', 'Alpina Pharma GmbH', 'F', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(14, 'Bei Sodbrennen und Magengeschwueren.', 'A02BC01', 'Protonenpumpenhemmer', '70014', '1014', 'Gastrolin', '51182', 'Gastro Beispiel SA', 'G', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(15, 'Bei Diabetes mellitus Typ 2.', 'A10BA02', 'Antidiabetika', '70015', '1015', 'Glucorel', '51195', 'Cor Beispiel AG', 'G', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(16, 'Zur Unterstuetzung der Leberfunktion.', 'A05BA', 'Lebertherapeutika', '70016', '1016', 'Hepatovit', '51208', 'Natura Muster AG', 'H', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(17, 'Bei Schmerzen und Entzuendungen.', 'M01AE01', 'Antiphlogistika', '70017', '1017', 'Ibuflam Neo', '51221', 'Helvepharm Demo AG', 'I', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(18, 'Zur Staerkung der Abwehrkraefte.', 'L03AX', 'Immunstimulanzien', '70018', '1018', 'Immunoval', '51234', 'Natura Muster AG', 'I', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(19, 'Zur Jodsubstitution.', 'H03CA', 'Jodtherapie', '70019', '1019', 'Jodoplex', '51247', 'Alpina Pharma GmbH', 'J', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(20, 'Bei Kaliummangel.', 'A12BA01', 'Mineralstoffe', '70020', '1020', 'Kaliumtab', '51260', 'Alpina Pharma GmbH', 'K', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(21, 'Bei Durchfall.', 'A07FA01', 'Probiotika', '70021', '1021', 'Lactoflor', '51273', 'Gastro Beispiel SA', 'L', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(22, 'Bei Harnwegsinfektionen.', 'J01MA12', 'Fluorchinolone', '70022', '1022', 'Levomar', '51286', 'Infecta Muster AG', 'L', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(23, 'Bei Magnesiummangel und Wadenkraempfen.', 'A12CC05', 'Mineralstoffe', '70023', '1023', 'Magnesol', '51299', 'Alpina Pharma GmbH', 'M', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(24, 'Bei akuten Migraeneanfaellen.', 'N02CC01', 'Migraenemittel', '70024', '1024', 'Migranex', '51312', 'Helvepharm Demo AG', 'M', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(25, 'Bei verstopfter Nase.', 'R01AA07', 'Rhinologika', '70025', '1025', 'Nasivent', '51325', 'Pulmona Test SA', 'N', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(26, 'Bei depressiven Episoden.', 'N06AB04', 'Antidepressiva', '70026', '1026', 'Neurobal', '51338', 'Cor Beispiel AG', 'N', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(27, NULL, 'V03AX', 'Diverse', '70027', '1027', 'Nodatum', '51351', 'Alpina Pharma GmbH', 'N', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(28, 'Bei Osteoporose.', 'M05BA04', 'Bisphosphonate', '70028', '1028', 'Osteoplus', '51364', 'Cor Beispiel AG', 'O', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(29, 'Bei Entzuendungen des Gehoergangs.', 'S02AA', 'Otologika', '70029', '1029', 'Otizin', '51377', 'Dermavia SA', 'O', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(30, 'Bei Schmerzen und Fieber.', 'N02BE01', 'Analgetika', '70030', '1030', 'Paracetin 500', '51390', 'Alpina Pharma GmbH', 'P', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(31, 'Bei Juckreiz.', 'D04AA', 'Antipruriginosa', '70031', '1031', 'Pruritan', '51403', 'Dermavia SA', 'P', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(32, 'Bei Atemwegsinfektionen.', 'J01MA02', 'Fluorchinolone', '70032', '1032', 'Quinarel', '51416', 'Infecta Muster AG', 'Q', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(33, 'Bei Atemnot.', 'R03AC02', 'Beta-2-Agonisten', '70033', '1033', 'Respiratin', '51429', 'Pulmona Test SA', 'R', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(34, 'Bei Schnupfen.', 'R01AA07', 'Rhinologika', '70034', '1034', 'Rhinomed', '51442', 'Pulmona Test SA', 'R', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(35, 'Bei Schlafstoerungen.', 'N05CD08', 'Hypnotika', '70035', '1035', 'Sedalin', '51455', 'Cor Beispiel AG', 'S', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(36, 'Bei Muskelverspannungen.', 'M03BX', 'Muskelrelaxantien', '70036', '1036', 'Spiralgin', '51468', 'Helvepharm Demo AG', 'S', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(37, 'Bei trockenem Reizhusten.', 'R05DA', 'Antitussiva', '70037', '1037', 'Tussicalm', '51481', 'Pulmona Test SA', 'T', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(38, 'Zur Vorbeugung von Thrombosen.', 'B01AC06', 'Thrombozytenaggregationshemmer', '70038', '1038', 'Thrombostop', '51494', 'Cor Beispiel AG', 'T', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(39, 'Bei Blasenentzuendung.', 'G04BX', 'Urologika', '70039', '1039', 'Urosan', '51507', 'Infecta Muster AG', 'U', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(40, 'Bei schweren Beinen.', 'C05CA', 'Venenmittel', '70040', '1040', 'Venoforte', '51520', 'Natura Muster AG', 'V', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(41, 'Bei Vitamin-D-Mangel.', 'A11CC05', 'Vitamine', '70041', '1041', 'Vitamax D3', '51533', 'Natura Muster AG', 'V', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(42, 'Zur Behandlung kleiner Wunden.', 'D03AX', 'Wundbehandlung', '70042', '1042', 'Wundheil', '51546', 'Dermavia SA', 'W', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(43, 'Zur Betaeubung im Zahnbereich.', 'N01BB02', 'Lokalanaesthetika', '70043', '1043', 'Xylodent', '51559', 'Alpina Pharma GmbH', 'X', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(44, 'Bei Verdauungsbeschwerden.', 'A15', 'Amara', '70044', '1044', 'Yarrowin', '51572', 'Natura Muster AG', 'Y', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(45, 'Bei Zinkmangel.', 'A12CB01', 'Mineralstoffe', '70045', '1045', 'Zincovit', '51585', 'Natura Muster AG', 'Z', 1, 1);
INSERT INTO `ZMEDICAMENT` VALUES(46, 'Bei erhoehtem Vitaminbedarf.', 'A11JA', 'Vitamine', '70046', '1046', 'eVitan', '51598', 'Natura Muster AG', 'E', 1, 1);

-- Categories. Columns: Z_PK, ZCAT_ID, ZID, ZNAME, ZPRODUCTS, ZSECTIONLETTER, Z_ENT, Z_OPT.
INSERT INTO `ZCATEGORY` VALUES(1, '01.01', '1', 'Analgetika', '1001,1003,1009,1013,1024,1030', 'A', 2, 1);
INSERT INTO `ZCATEGORY` VALUES(2, '08.01', '2', 'Antibiotika', '1011,1022,1032,1039', 'A', 2, 1);
INSERT INTO `ZCATEGORY` VALUES(3, '03.04', '3', 'Atemwege', '1002,1005,1025,1033,1034,1037', 'A', 2, 1);
INSERT INTO `ZCATEGORY` VALUES(4, '02.07', '4', 'Herz-Kreislauf', '1007,1038,1040', 'H', 2, 1);
INSERT INTO `ZCATEGORY` VALUES(5, '07.02', '5', 'Vitamine und Mineralstoffe', '1020,1023,1041,1045,1046', 'V', 2, 1);

-- Active substances. Columns: Z_PK, ZNAME, ZSECTIONLETTER, ZPRODUCTS, Z_ENT, Z_OPT.
INSERT INTO `ZSUPPLEMENT` VALUES(1, 'Acetylsalicylsäure', 'A', '1001,1003,1038', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(2, 'Cetirizin', 'C', '1004', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(3, 'Colecalciferol', 'C', '1041,1046', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(4, 'Ibuprofen', 'I', '1009,1017', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(5, 'Magnesium', 'M', '1023,1045', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(6, 'Paracetamol', 'P', '1013,1030', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(7, 'Salbutamol', 'S', '1002,1033', 3, 1);
INSERT INTO `ZSUPPLEMENT` VALUES(8, 'Xylometazolin', 'X', '1025,1034', 3, 1);

-- Packages. Columns: Z_PK, ZMEDICAMENT (-> ZMEDICAMENT.Z_PK), ZGENERIKA, ZLIMITATION_POINTS,
-- ZPUBLIC_PRICE, ZPHARMA_CODE, ZINITIAL_PRICE, ZDUTY_CATEGORY, ZRETENTION, ZEAN, ZUNITS,
-- ZPRODUCT, ZSPECIALITY_LIST, ZNAME, ZUNIT_TYPE, Z_ENT, Z_OPT.
INSERT INTO `ZPACKAGE` VALUES(1, 1, NULL, NULL, '5.90', '1000001', '3.20', 'D', '0', '7680510130010', '20', 'Aspirello 500', 0, 'Aspirello 500 Tabl 500 mg 20 Stk', 'Tabl', 4, 1);
INSERT INTO `ZPACKAGE` VALUES(2, 1, NULL, NULL, '9.80', '1000002', '5.40', 'D', '0', '7680510130027', '50', 'Aspirello 500', 0, 'Aspirello 500 Tabl 500 mg 50 Stk', 'Tabl', 4, 1);
INSERT INTO `ZPACKAGE` VALUES(3, 2, NULL, NULL, '24.50', '1000003', '14.10', 'B', '0', '7680510260014', '1', 'Asthmalin', 1, 'Asthmalin Dosieraerosol 200 Dosen', 'Aerosol', 4, 1);
INSERT INTO `ZPACKAGE` VALUES(4, 30, 'G', NULL, '4.50', '1000004', '2.30', 'D', '0', '7680513900016', '16', 'Paracetin 500', 1, 'Paracetin 500 Tabl 500 mg 16 Stk', 'Tabl', 4, 1);
INSERT INTO `ZPACKAGE` VALUES(5, 9, NULL, NULL, '12.30', '1000005', '6.90', 'C', '0', '7680511170015', '30', 'Dolorex', 1, 'Dolorex Filmtabl 400 mg 30 Stk', 'Filmtabl', 4, 1);
INSERT INTO `ZPACKAGE` VALUES(6, 41, NULL, NULL, '8.20', '1000006', '4.60', 'D', '0', '7680515330019', '60', 'Vitamax D3', 0, 'Vitamax D3 Kaps 1000 IE 60 Stk', 'Kaps', 4, 1);
