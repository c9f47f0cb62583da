/*
 * Empty class that declares no fields, constructors or methods.
 */
package e.u.a.a.info;

public class Placeholder {
}
