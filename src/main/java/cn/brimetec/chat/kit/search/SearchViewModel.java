package cn.brimetec.chat.kit.search;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the modules' searches one after another on a worker thread and hands each non-empty result
 * to the result LiveData on the main thread; null when no module found anything. A new search
 * drops what an older one still delivers.
 */
public class SearchViewModel extends ViewModel {
    private final MutableLiveData<SearchResult> resultLiveData = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation;

    public LiveData<SearchResult> getResultLiveData() {
        return resultLiveData;
    }

    public void search(String keyword, List<SearchableModule> modules) {
        int current = ++generation;
        List<SearchableModule> searchModules = new ArrayList<>(modules);
        executor.execute(() -> {
            boolean found = false;
            for (SearchableModule module : searchModules) {
                if (current != generation) {
                    return;
                }
                List<Object> result = module.search(keyword);
                if (result != null && !result.isEmpty()) {
                    found = true;
                    deliver(current, new SearchResult(module, keyword, result));
                }
            }
            if (!found) {
                deliver(current, null);
            }
        });
    }

    private void deliver(int searchGeneration, SearchResult result) {
        mainHandler.post(() -> {
            if (searchGeneration == generation) {
                resultLiveData.setValue(result);
            }
        });
    }

    /**
     * Drops the results of the searches under way.
     */
    public void exit() {
        generation++;
    }

    @Override
    protected void onCleared() {
        exit();
        executor.shutdownNow();
    }
}
