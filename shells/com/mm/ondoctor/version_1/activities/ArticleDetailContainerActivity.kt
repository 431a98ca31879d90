package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_1.vos.ArticleVO

/** Forward shell (temporary, see README): the article detail screen's name and intent factories; replaced in I05. */
class ArticleDetailContainerActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, data: ArticleVO): Intent {
            val intent = Intent(context, ArticleDetailContainerActivity::class.java)
            return intent
        }

        fun newIntentWithArticleId(context: Context, articleId: Long, fbCategoryId: Long): Intent {
            val intent = Intent(context, ArticleDetailContainerActivity::class.java)
            return intent
        }
    }
}
