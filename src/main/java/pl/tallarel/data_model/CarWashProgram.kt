/*
 * Plain mutable holder for one car wash program's cost, name, description and currency.
 */
package pl.tallarel.data_model

class CarWashProgram {

    var cost: Double = 0.0
    var name: String = ""
    var description: String = ""
    var currency: String = ""
}
