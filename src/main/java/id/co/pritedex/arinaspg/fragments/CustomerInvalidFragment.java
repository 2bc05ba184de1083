package id.co.pritedex.arinaspg.fragments;

import androidx.fragment.app.Fragment;

/**
 * Third telemarketing tab, for invalid call outcomes. TelemarketingActivity creates it, but its
 * pager shows only two pages, so it is never displayed and has no view.
 */
public class CustomerInvalidFragment extends Fragment {
}
