package org.altetix.table;

/**
 * Base of the tables read from an sfnt font.
 */
public abstract class SfntTable{
}

//End of File
