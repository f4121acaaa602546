/*
 * Exercises GuiSupport.displayGui: each check first starts a background press Future that waits
 * for the shown dialog and clicks a named button, then calls displayGui, expecting Pass to return
 * and Fail to throw.
 */
package com.renvalia.maven.scalatest

import java.awt.{Container, Window}
import java.lang.reflect.InvocationTargetException
import javax.swing.{JButton, JDialog, SwingUtilities}

import scala.concurrent.{Await, Future}
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration._
import scala.swing.{Label, Menu, MenuBar}

class GuiSupportTest extends FunSuite with GuiSupport {

  /** waits up to ten seconds for the showing dialog, then presses its button labelled `text`. */
  private def press(text: String): Future[JDialog] = Future {
    def showing = Window.getWindows.collectFirst { case d: JDialog if d.isShowing => d }
    val deadline = System.currentTimeMillis + 10000
    // If no dialog is showing within ten seconds, showing.get below throws and the Future fails.
    while (showing.isEmpty && System.currentTimeMillis < deadline) Thread.sleep(50)
    // Walks nested containers depth-first, so buttons inside panels are found too.
    def buttons(c: Container): Seq[JButton] = c.getComponents.toSeq flatMap {
      case b: JButton => Seq(b)
      case k: Container => buttons(k)
    }
    val dialog = showing.get
    val button = buttons(dialog).find(_.getText == text).get
    // Posts the click to the Swing event dispatch thread instead of clicking from this pool
    // thread.
    SwingUtilities.invokeLater(new Runnable { def run() { button.doClick() } })
    dialog
  }

  test("Pass returns, with the menu bar on the dialog when one is given") {
    val shown = press("Pass")
    displayGui(new Label("Hello"))
    assert(Await.result(shown, 10.seconds).getTitle == "scala.swing.Label test")
    val menuBar = new MenuBar { contents += new Menu("File") }
    val withMenu = press("Pass")
    displayGui(new Label("Hello"), menuBar)
    assert(Await.result(withMenu, 10.seconds).getJMenuBar eq menuBar.peer)
  }

  test("Fail throws, wrapped only off the dispatch thread") {
    press("Fail")
    // Called from the test thread, the failure comes back as an InvocationTargetException whose
    // cause carries the message.
    val e = intercept[InvocationTargetException](displayGui(new Label("Hello")))
    assert(e.getCause.getMessage == "scala.swing.Label test failed")
    var thrown: Throwable = null
    press("Fail")
    SwingUtilities.invokeAndWait(new Runnable {
      def run() { try displayGui(new Label("Hello")) catch { case t: Throwable => thrown = t } }
    })
    // Run on the dispatch thread itself, the same failure arrives unwrapped, as exactly
    // RuntimeException.
    assert(thrown.getClass == classOf[RuntimeException])
    assert(thrown.getMessage == "scala.swing.Label test failed")
  }
}
