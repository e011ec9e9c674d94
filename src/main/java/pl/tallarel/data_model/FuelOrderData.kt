/*
 * OrderData fixed to ProductType.Fuel, which passes distributorNumber in the third constructor
 * slot.
 */
package pl.tallarel.data_model

import pl.tallarel.enumeration.ProductType

class FuelOrderData(gasStationNumber: Int, distributorNumber: Int) : OrderData(ProductType.Fuel, gasStationNumber, distributorNumber)
