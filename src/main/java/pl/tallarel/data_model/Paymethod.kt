/*
 * Empty open base type extended by the Google Pay and card pay method classes.
 */
package pl.tallarel.data_model

open class Paymethod
