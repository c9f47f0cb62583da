/*
 * Empty class that declares no fields, constructors or methods.
 */
package app.model;

public class StateHolder {
}
