/*
 * Gives the UI the stored file list as LiveData and passes insert and delete requests to a
 * repository built on the database's file DAO. Each request runs in viewModelScope, which is
 * cancelled when the ViewModel is cleared.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bratelor.simplepdfreader2018.data.FileDatabase
import com.bratelor.simplepdfreader2018.data.FileRepository
import com.bratelor.simplepdfreader2018.data.MyFile
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FileViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: FileRepository = FileRepository(FileDatabase.getInstance(application).fileDao())
    /**
     * Read once at construction, so every getFiles call returns this same instance.
     */
    private val files: LiveData<List<MyFile>> = repository.files

    fun delete(file: MyFile) = viewModelScope.launch { repository.delete(file) }

    fun insert(file: MyFile) = viewModelScope.launch { repository.insert(file) }

    fun getFiles(): LiveData<List<MyFile>> {
        return files
    }

}
