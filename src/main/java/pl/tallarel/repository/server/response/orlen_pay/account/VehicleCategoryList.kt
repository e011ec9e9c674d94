/*
 * Fixed in-memory table of vehicle categories, built once with the object and not read from the
 * server.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

object VehicleCategoryList {
    /**
     * Two entries with ids 1 and 2 and the same eight-digit from and to strings; lookups by id
     * must scan the array.
     */
    val data: Array<VehicleCategory> = arrayOf(
            VehicleCategory(
                    id = 1,
                    name = "Motocykl",
                    dateFrom = "20201130",
                    dateTo = "99990101"
            ),
            VehicleCategory(
                    id = 2,
                    name = "Samochód osobowy",
                    dateFrom = "20201130",
                    dateTo = "99990101"
            )
    )
}
