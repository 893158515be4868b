package cz.obrirel.common.request

/**
 * Rozhranní pro GraphQL dotaz pro stránkování.
 * Poskytuje kurzor a počet položek, které chceme z backendu dostat
 */
interface IGraphQLPagingRequest : IPagingRequest {

    /**
     * A null cursor is taken to mean the first page.
     */
    var cursor: String?

    var edgeCount: Int?
}
