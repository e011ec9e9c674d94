package pl.tallarel.repository.server.response

class TallaRelApiResponse<T>(
    val status: TallaRelResponseStatus
)
{
    /**
     * Stays null unless TallaRelApiResponseDeserializer finds a positive status.
     */
    var result: T? = null
}
