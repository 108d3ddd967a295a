/*
 * Holds two public, mutable int values, set together by the constructor.
 */
package org.altetix.table;

public class IntPair{
	public int first;
	public int second;

	//------------------------------
	// Constructors
	//------------------------------
	public IntPair(int a, int b){
		first = a;
		second = b;
	}
}

//End of File
