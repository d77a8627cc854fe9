// Stand-in for the outside framework: the base of every table bean.
package net.obj.transaction;

import java.io.Serializable;

public abstract class TRow implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
