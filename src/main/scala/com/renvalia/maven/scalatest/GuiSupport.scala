/*
 * Public overloads funnel into a private displayGui that shows the dialog on the event dispatch
 * thread: directly if already there, otherwise through invokeAndWait, so the caller blocks until a
 * choice is made.
 */
package com.renvalia.maven.scalatest

import java.awt.EventQueue
import javax.swing.{ JOptionPane, SwingUtilities }

import scala.swing.{ Component, MenuBar }

/** displays a component in a Pass/Fail dialog on the event dispatch thread,
 *  throwing if Pass is not chosen.
 */
trait GuiSupport {

  def displayGui(c: Component, menuBar: MenuBar): Unit =
    displayGui(c, Some(menuBar))

  def displayGui(c: Component): Unit =
    displayGui(c, None)

  private def fromDispatchThread(component: Component, mbOpt: Option[MenuBar]): Unit = {

    val Pass = "Pass"
    val optionPane = new JOptionPane(component.peer, JOptionPane.PLAIN_MESSAGE,
      JOptionPane.YES_NO_OPTION, null, Array[Object](Pass, "Fail"), Pass)
    val testName = component.getClass.getName + " test"
    val dialog = optionPane.createDialog(testName)
    mbOpt foreach (mb => dialog setJMenuBar mb.peer)
    // This call blocks because the dialog built by createDialog is modal.
    dialog.show()
    dialog.dispose()

    // getValue holds the chosen option; closing the dialog without choosing leaves something other
    // than Pass, which counts as a failure.
    if ((optionPane getValue) != Pass) throw new RuntimeException(testName + " failed")
  }

  private def displayGui(c: Component, opt: Option[MenuBar]): Unit = {
    if (EventQueue.isDispatchThread) {
      fromDispatchThread(c, opt)
    }
    else {
      SwingUtilities.invokeAndWait(new Runnable() {
        def run() { fromDispatchThread(c, opt) }
      })
    }
  }
}
