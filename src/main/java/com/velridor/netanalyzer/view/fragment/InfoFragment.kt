/*
 * Shows information rows in a vertical RecyclerView fed by InfoViewModel. onCreateView inflates
 * the layout and calls setData, which attaches InfoAdapter, asks the view model to load, and
 * observes its LiveData, pushing each new list into the adapter.
 */
package com.velridor.netanalyzer.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.databinding.FragmentInfoBinding
import com.velridor.netanalyzer.model.InfoItem
import com.velridor.netanalyzer.view.adapter.InfoAdapter
import com.velridor.netanalyzer.viewModel.InfoViewModel

class InfoFragment : Fragment() {
    companion object {
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }

    private lateinit var binding: FragmentInfoBinding
    private val itemsList: List<InfoItem> = arrayListOf()
    /**
     * Lazy because requireContext throws before attachment; it is first read in setData, during
     * onCreateView.
     */
    private val infoAdapter by lazy { InfoAdapter(requireContext(), itemsList) }
    /**
     * Scoped to this fragment, so the same instance is returned across view recreations.
     */
    private val infoViewModel by lazy { ViewModelProvider(this, defaultViewModelProviderFactory).get(InfoViewModel::class.java) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false)
        setData()
        return binding.root
    }

    private fun setData() {
        binding.itemsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = infoAdapter
        }

        // Any value already set when observation begins is delivered to the observer at once.
        infoViewModel.getInfo()
        // Tied to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not stack observers.
        infoViewModel.itemsLiveData.observe(viewLifecycleOwner, Observer {
            infoAdapter.update(it)
        })
    }
}
