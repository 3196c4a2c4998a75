/*
 * Mutable boolean box that can be serialized; toString prints just "true" or "false".
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable Boolean value holder
 *
 */
public final class BooleanHolder implements Serializable {

	/**
	 * Boolean value
	 */
	public boolean value;

	public BooleanHolder(){

	}
	
	@Override
	public String toString(){
		return String.valueOf(this.value);
	}

	public BooleanHolder(int i){

	}
	
}
