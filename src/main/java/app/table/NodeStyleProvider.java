/*
 * Graph items that hand out a NodeStyle on request.
 */
package app.table;

public interface NodeStyleProvider extends app.base.GraphItem {

	public NodeStyle getStyle();
	
}
