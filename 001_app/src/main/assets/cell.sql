/* The cell database: a row per imported cell file, whose cells are in cell_<technology>_<id> (CellInfo2) */
CREATE TABLE info_cell_table (id INTEGER PRIMARY KEY AUTOINCREMENT, create_time TEXT DEFAULT CURRENT_TIMESTAMP,
    update_time TEXT DEFAULT CURRENT_TIMESTAMP, name TEXT, network_type TEXT, from_url TEXT, description TEXT);
