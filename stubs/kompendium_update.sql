-- Update for a newer server version (applied after kompendium.sql): adds one medicament.
INSERT INTO `ZMEDICAMENT` VALUES(47, 'Zur Ergaenzung bei erhoehtem Mineralstoffbedarf.', 'A12AX', 'Mineralstoffe', '70047', '1047', 'Zusatzmedin', '59987', 'Natura Muster AG', 'Z', 1, 1);
