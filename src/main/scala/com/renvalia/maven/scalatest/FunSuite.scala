/*
 * Runs every test of a ScalaTest suite from one no-argument method, printing each test name with
 * its outcome and turning the first failure into a Surefire assertion failure. The reporter stores
 * the failure, and the stopper signals a stop once it is stored.
 */
package com.renvalia.maven.scalatest

import org.apache.maven.surefire.assertion.SurefireAssert
import org.scalatest.{Args, ConfigMap, Filter, Reporter, Status, Stopper, SucceededStatus, Tracker}
import org.scalatest.events._

trait FunSuite extends org.scalatest.FunSuite {

  private var isStopRequested = false

  def testThisPleaseMaven() {
    var thrOpt: Option[Throwable] = None; var msgOpt: Option[String] = None

    val reporter = new Reporter {
      def apply(event: Event) {
        event match {
          case e: TestStarting =>
            print(e.testName+"...")
          case e: TestSucceeded =>
            println("okay")
          case e: TestFailed =>
            println("FAILED!")
            thrOpt = e.throwable
            // A test named adds that fails with a throwable gives "adds: " plus that throwable's
            // string form; without a throwable, the event message follows instead.
            msgOpt = Some(e.testName+": "+(thrOpt getOrElse e.message))
          case _ =>
        }
      }
    }

    val stopper = new Stopper {
      def stopRequested: Boolean = msgOpt.isDefined
      def requestStop() {}
    }

    run(None, Args(reporter, stopper, Filter(), ConfigMap.empty, None, new Tracker()))

    msgOpt foreach { msg =>
      thrOpt match {
        case None      => SurefireAssert.fail(msg)
        case Some(thr) => SurefireAssert.fail(msg, thr)
      }
    }
  }

  /**
   * skips the remaining tests once the stopper has requested a stop.
   */
  abstract override protected def runTest(testName: String, args: Args): Status = {
    if (!isStopRequested) {
      val status = super.runTest(testName, args)
      // The stopper is read only after the test runs, so the failing test finishes and every later
      // test returns SucceededStatus without running.
      isStopRequested = args.stopper.stopRequested
      status
    }
    else SucceededStatus
  }
}
