/*
 * As a fun interface, a suspending lambda can stand in for run.
 */
package homepage

/**
 * One step of a suspending load, run on the dispatcher of its caller; invoking it runs it.
 */
fun interface SuspendableAction {

  suspend fun run()

  suspend operator fun invoke() = run()
}
