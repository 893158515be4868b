/*
 * Declares an empty public class with no members or behaviour.
 */
package cz.obrirel.torvelor;

public class DataBindingTriggerClass {
}
