/*
 * Holds two fixed lists of Waypoint entries, one for A2 and one for A4, and looks up an entry by
 * id across both. A2 ids run 201–207 and A4 ids run 401–414. The hundreds digit of each id matches
 * its highway's number, so no id appears in both lists. Only ids 201 and 202 carry date values;
 * every other entry leaves both date strings empty.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

object WaypointList {

    val A2 = listOf(
        Waypoint(201, "Konin Wschód", "A2", 52.152499796,18.277837274, "20201130", "99990101"),
        Waypoint(202, "Koło", "A2", 52.1381071,18.609171461, "20201130", "99990101"),
        Waypoint(203, "Dąbie", "A2", 52.070257212, 18.820232656, "", ""),
        Waypoint(204, "Wartkowice", "A2", 51.995358552, 19.043940852, "", ""),
        Waypoint(205, "Emilia", "A2", 51.919031518, 19.355004121, "", ""),
        Waypoint(206, "Zgierz Północ", "A2", 51.909685648, 19.435132340, "", ""),
        Waypoint(207, "Stryków", "A2", 51.885004997, 19.584351146, "", ""),
    )

    val A4 = listOf(
        Waypoint(401, "Bielany Wrocławskie", "A4", 51.031415334, 17.003286311, "", ""),
        Waypoint(402, "Wrocław Wschód", "A4", 50.970303556, 17.068931308, "", ""),
        Waypoint(403, "Brzezimierz", "A4", 50.876478792, 17.199471089, "", ""),
        Waypoint(404, "Brzeg", "A4", 50.783879808, 17.351888756, "", ""),
        Waypoint(405, "Opole Zachód", "A4", 50.663859328, 17.700353715, "", ""),
        Waypoint(406, "Opole Południe", "A4", 50.532160186, 17.917889465, "", ""),
        Waypoint(407, "Krapkowice", "A4", 50.484160108, 17.992352062, "", ""),
        Waypoint(408, "Kędzierzyn-Koźle", "A4", 50.462276644, 18.272750519, "", ""),
        Waypoint(409, "Strzelce Opolskie", "A4", 50.448921563, 18.347610311, "", ""),
        Waypoint(410, "Łany", "A4", 50.391961703, 18.444526148, "", ""),
        Waypoint(411, "Kleszczów", "A4", 50.345545361, 18.545807538, "", ""),
        Waypoint(412, "Gliwice Ostropa", "A4", 50.281578695, 18.574383960, "", ""),
        Waypoint(413, "Gliwice Bojków", "A4", 50.261811971, 18.654069961, "", ""),
        Waypoint(414, "Gliwice Sośnica", "A4", 50.258962285, 18.673898438, "", ""),
    )

    fun find(waypointId: Int): Waypoint? {
        // Searches A2 first and scans A4 only when A2 yields null. An id in neither list, such as
        // 300, returns null. Each lookup is a linear scan of at most 21 entries.
        return A2.find { it.id == waypointId } ?: A4.find { it.id == waypointId }
    }
}
