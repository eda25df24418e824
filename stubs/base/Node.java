/* Stand-in for Firebase database's ImmutableTree.TreeVisitor. */
package base;

import sync.Path;

public interface Node {

	Object apply(Path path, Object value, Object accumulated);
}
