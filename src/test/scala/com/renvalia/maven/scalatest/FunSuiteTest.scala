/*
 * Checks FunSuite with one passing test and with a nested suite whose testThisPleaseMaven stops at
 * its first failing test and raises a Surefire failure prefixed with that test's name.
 */
package com.renvalia.maven.scalatest

import org.apache.maven.surefire.assertion.SurefireAssertionFailedException

class FunSuiteTest extends FunSuite {

  test("a passing test reports okay") {
    assert(1 + 1 == 2)
  }

  test("the first failure fails Maven and stops the later tests") {
    var thirdRan = false
    val boom = new IllegalStateException("boom")
    val inner = new FunSuite {
      test("passes") {}
      test("fails") { throw boom }
      test("third") { thirdRan = true }
    }
    val e = intercept[SurefireAssertionFailedException](inner.testThisPleaseMaven())
    assert(e.getMessage.startsWith("fails: "))
    assert(e.getMessage.contains("boom"))
    // eq requires the thrown object itself as the cause.
    assert(e.getCause eq boom)
    assert(!thirdRan)
  }
}
