/**
 * Each static method here has an empty body and returns without effect, whatever flag or output
 * string is passed to it.
 */
public final class GenerateCommand {
    
    
    static void generate_db_check_fkey_command(int flag) {
    }
	

    static void generate_db_diff_table_pkey_command() {
    }


    static void generate_db_diff_table_all_col_command() {
    }
	

    static void generate_BCP_command(String out_str) {
    }
    

    static void generate_Bulk_command() {
    }


    static void generate_check_fkey_command() {}
    static void generate_diff_table_pkey_command() {}
    static void generate_diff_table_all_col_command() {}
}
