package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.Function
import io.reactivex.subjects.CompletableSubject

/**
 * A pay screen: its content is the data-bound layout getLayoutId() names, bound before
 * initView() runs. Requests started with getTaskOwner() stop reporting once the screen is
 * destroyed.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {
    protected var binding: B? = null
    private val destroyed = CompletableSubject.create()

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        initView()
    }

    override fun onDestroy() {
        destroyed.onComplete()
        super.onDestroy()
    }

    /**
     * Ends a request when this screen is destroyed, so its answer never reaches a dead screen.
     */
    fun <T> getTaskOwner(): SingleTransformer<T, T> {
        return SingleTransformer { upstream ->
            upstream.takeUntil(destroyed)
                .onErrorResumeNext(Function<Throwable, Single<T>> { e ->
                    if (destroyed.hasComplete()) Single.never() else Single.error(e)
                })
        }
    }
}
