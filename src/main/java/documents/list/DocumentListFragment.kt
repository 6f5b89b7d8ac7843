/*
 * Lists documents as cells and, when one is tapped, downloads it as a PDF through a
 * DocumentsPresenter. The presenter is built in init from the app component. In onViewCreated the
 * fragment fills the presenter's cells from the arguments and sets its target to a weak proxy
 * around cellActions. The presenter then calls back through that proxy to show progress, dialogs,
 * errors or the downloaded file. A downloading flag on the presenter blocks further taps while a
 * download runs and is cleared again in onResume.
 */
package documents.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.FrameRecyclerBinding
import app.databinding2.CellListHolder
import app.di2.AppComponent
import app.documents.model.DocumentData
import app.documents.presenter.DocumentsPresenter
import app.proxy.WeakProxies
import app.style.UiUtils
import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerModel
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.features.documents.common.logic.model.DocumentsFlexiDataModel
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment
import ui.bnz.fragment.ReportingFragment
import ui.cell.holder.CellViewHolder
import ui.dialog.pdf.PdfProgressDialog

class DocumentListFragment : ReportingFragment() {
    /**
     * The presenter's view; it is attached through a weak proxy in onViewCreated, not directly.
     */
    val cellActions = object : DocumentsPresenter.DocumentsView {
        override fun showDocument(url: String) {
            val target = Intent(Intent.ACTION_VIEW).apply {
                // The read permission lets the external viewer open the URI it is handed.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(Uri.parse(url), "application/pdf")
            }
            try {
                startActivity(target)
            } catch (e: ActivityNotFoundException) {
                // No viewer available for PDFs on this device.
            }
        }

        override fun showDialog(message: String, buttonText: String, cancelable: Boolean) {
            // Only the message and button text come from the call; the other arguments are fixed.
            BNZMaterialAlertDialogFragment.newSimpleInstance(
                null,
                message,
                buttonText,
                null,
                null,
                true
            ).showFromActivity(activity!!, 0)
        }

        override fun showError(code: Int, message: String) {
            BNZApplication.instance.showFatalError(code, message, activity)
        }

        override fun showLoading(message: String) {
            // activity!! throws if the fragment is detached when the presenter calls back, and the
            // same holds for showDialog and hideLoading.
            PdfProgressDialog.showWithMessage(activity!!, message)
        }

        override fun hideLoading() {
            PdfProgressDialog.dismissExisting(activity!!)
        }
    }

    var viewModel: DocumentsPresenter?

    init {
        // The presenter is built when the fragment is constructed, before any view exists, from
        // providers on the app component.
        val component = UiUtils.getAppComponent() as AppComponent
        val analytics = component.analyticsProvider.get()
        val downloader = component.downloadViewProvider.get()
        viewModel = DocumentsPresenter(analytics, downloader, component.contextProvider.get())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       val binding = DataBindingUtil
            .inflate<FrameRecyclerBinding>(inflater, R.layout.document_list_fragment, container, false)
       binding.viewModel = viewModel

       binding.recyclerView.initAdapter(object : CellViewHolder.ItemClickListener {
            override fun onItemClick(position: Int) {
                with(viewModel!!) {
                    // Taps are ignored while a download is in progress; the flag is cleared only
                    // in onResume.
                    if (downloading) return

                    downloading = true
                    // The position indexes the presenter's cells directly, so the adapter's rows
                    // must match that list one for one.
                    val toDownload = cells[position]

                    fun showDownloadProgress(){
                        target.showLoading(context.getString(R.string.Documents_DownloadingStatement))
                        // Every download is logged under the document name with the label
                        // Statement.
                        analytics.logWarning(documentName, "Statement")
                    }

                    // Both supported cell types carry DocumentData, one in payload and one in
                    // value, and both request the file with an Accept header for PDF.
                    if(toDownload is DocumentsFlexiDataModel<*>){
                        showDownloadProgress()

                        downloader.download(
                            (toDownload.payload as DocumentData).url,
                            (toDownload.payload as DocumentData).documentName,
                            hashMapOf("Accept" to "application/pdf")
                        )
                    } else if(toDownload is SGCellPickerModel<*>) {
                        showDownloadProgress()

                        downloader.download(
                            (toDownload.value as DocumentData).url,
                            (toDownload.value as DocumentData).documentName,
                            hashMapOf("Accept" to "application/pdf")
                        )
                    } else {
                        // For any other cell type nothing is downloaded, yet downloading stays
                        // true, so further taps are ignored until onResume.
                        analytics.logEvent(documentName, "unknown model type clicked!")
                    }
                }
            }
        })


        // arguments!! and the nested getBundle!! throw if the fragment was created without
        // arguments or with an empty wrapper.
        val argBundle = arguments!!.unwrapped()
        val title = argBundle.getString("SGCPBWPT")
        // A missing title is sent on as an empty string.
        dispatchMessage(title ?: "")

        return binding.root
    }

    // Arguments may arrive nested inside a wrapper bundle
    private fun Bundle.unwrapped(): Bundle =
        if (containsKey("BundleWrapperBundle")) getBundle("BundleWrapperBundle")!! else this


    override fun onDestroy() {
        super.onDestroy()
        // After this the presenter is gone, so any later use of viewModel!! throws.
        viewModel!!.disconnect()
        viewModel = null
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen, for example from the PDF viewer, allows taps again.
        viewModel!!.downloading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel!!) {
            // The weak proxy keeps the presenter from holding a strong reference to the fragment's
            // callbacks.
            target = WeakProxies.newProxy(cellActions, targetClass)
            arguments?.run {
                with (unwrapped()) {
                    // The flag chooses between the shared CellListHolder items and a parcelable
                    // list passed in the arguments; a null list adds nothing.
                    val data = when(getBoolean("SGCPBWPUSIL")) {
                        true -> CellListHolder.instance.items
                        else -> getParcelableArrayList<SGCellModel>("SGCPBWPIL")
                    }
                    data?.run(cells::addAll)
                    // documentName is the name later used for download analytics.
                    documentName = getString("DABW_APNK")
                }
            }
            // Checking for a non-empty list here guarantees a last cell exists to inspect below.
            if (cells.isNotEmpty()) {
                with(viewState) {
                    isEmpty.set(false)
                    isLoading.set(false)

                    // finalList is the presenter's own list, so the section gap is appended to it
                    // before it is copied into cells.
                    val finalList = viewModel!!.cells
                    // Append a section gap unless the last cell already has view type 4
                    if (finalList[finalList.size - 1].viewType != 4) {
                        finalList.add(SGCellSectionGapModel())
                    }
                    cells.clear()
                    cells.addAll(finalList)
                }
            } else {
                with(viewState) {
                    isEmpty.set(true)
                    isLoading.set(false)
                    // With no cells, the empty state is shown with the no-documents title instead
                    // of a list.
                    title.set(context.getString(R.string.DocumentList_NoDocuments))
                }
            }
        }
    }
}
