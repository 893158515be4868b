/*
 * Subclasses Timeline with an empty body, so it inherits all its behaviour unchanged.
 */
package cz.obrirel.cns.model

class TimelineOfflineDocuments: Timeline() {

}
