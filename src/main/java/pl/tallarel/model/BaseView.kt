/*
 * Empty marker interface; BaseActivityView and AccountView both extend it.
 */
package pl.tallarel.model

interface BaseView
