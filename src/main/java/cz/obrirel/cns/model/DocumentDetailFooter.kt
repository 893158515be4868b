package cz.obrirel.cns.model

import cz.obrirel.common.model.IBaseContent

/**
 * The last item of an article's list: sources, tags and discussion of [documentDetail].
 */
class DocumentDetailFooter(val documentDetail: DocumentDetail) : IBaseContent
