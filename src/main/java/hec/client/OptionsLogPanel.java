package hec.client;

public class OptionsLogPanel extends javax.swing.JPanel
{
}
